package com.gallelin.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class Conexao {
    
    Context context;
    
    public Conexao(Context context)
    {
        this.context = context;
    }

    public boolean conectado()
    {        
        try 
        {
            ConnectivityManager mConex =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI, so any other transport counts as
            // offline. A device without one of them (a Wi-Fi-only tablet) has no info for it.
            if((mConex.getNetworkInfo(0) != null && mConex.getNetworkInfo(0).isConnected()) ||
               (mConex.getNetworkInfo(1) != null && mConex.getNetworkInfo(1).isConnected()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch(Exception e)
        {
            // Any exception is reported as offline.
            return false;
        }
    }
}
