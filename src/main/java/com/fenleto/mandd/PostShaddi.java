package com.fenleto.mandd;

/**
 * The posting screen, opened from ShadiCategory.
 */
public class PostShaddi extends PostJobActivity {
}
