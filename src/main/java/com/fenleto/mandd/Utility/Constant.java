/*
 * Static values shared across the app: one progress dialog slot, filled by the share task, and a
 * base service URL.
 */
package com.fenleto.mandd.Utility;

import android.app.ProgressDialog;

public class Constant {
    public static ProgressDialog progressBar;
   public  static String SOAP_ADDRESSV="https://demo4.service.example/OneAdviserApi.asmx/";
}
