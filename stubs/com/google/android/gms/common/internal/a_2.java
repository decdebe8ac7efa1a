// Stand-in for Google Play services' service client base (BaseGmsClient): describes the bound
// service (interface, start action, minimum version) and the features it offers in o().
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import clientconfig.ClientConfig;

import features.ApiFeature;

import gapi.ConnectionListener;
import gapi.FailureListener;

public abstract class a_2 {
    public a_2(Context context, Looper looper, int code, ClientConfig clientConfig, ConnectionListener connectionListener, FailureListener failureListener) {
    }

    public abstract IInterface n(IBinder iBinder);

    public abstract String r();

    public abstract String s();

    public abstract int g();

    public abstract ApiFeature[] o();
}
