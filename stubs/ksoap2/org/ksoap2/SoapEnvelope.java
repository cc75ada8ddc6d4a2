/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2 is not served here): written for this app,
 * with only the members that it calls. The request goes out in bodyOut, the reply comes back in
 * bodyIn.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
