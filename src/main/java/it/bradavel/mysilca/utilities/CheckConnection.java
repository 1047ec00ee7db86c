/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * system connectivity service.
 */
package it.bradavel.mysilca.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questa classe serve per verificare se l'utente e connesso alla rete.
 */
public class CheckConnection {

    Context context;
    public CheckConnection(Context c){
        context=c;
    }
    public boolean CheckConnectivity(){
        boolean connectStatus=true;
        ConnectivityManager connectivityManager=
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo returns null, which counts as not
        // connected.
        boolean isConnected=activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        if(isConnected){
            connectStatus=true;
        }
        else{
            connectStatus=false;
        }
        activeNetworkInfo=null;
        connectivityManager=null;
        return connectStatus;
    }
}
