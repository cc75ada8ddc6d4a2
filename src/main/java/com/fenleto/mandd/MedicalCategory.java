package com.fenleto.mandd;

/**
 * One medical category: the listings of the type given in "onj_type", titled by "onj_Title",
 * listed and posted to as ShadiCategory does.
 */
public class MedicalCategory extends ShadiCategory {
}
