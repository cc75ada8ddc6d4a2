package com.fenleto.mandd;

/**
 * The posting screen, opened from jobViewerActivity.
 */
public class PostForegionJobActivity extends PostJobActivity {
}
