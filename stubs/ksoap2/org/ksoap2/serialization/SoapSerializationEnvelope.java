/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2 is not served here). With dotNet
 * set, the request's properties are written in the operation's namespace, as ASP.NET expects.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
