package com.fenleto.mandd;

/**
 * The posting screen, opened from TeacherActivity.
 */
public class post_teacherjob extends PostJobActivity {
}
