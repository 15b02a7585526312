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
            // Only mobile and Wi-Fi count, so any other transport counts as offline. A device
            // without one of them (a Wi-Fi-only tablet) has no info for it.
            if((mConex.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && mConex.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) ||
               (mConex.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && mConex.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()))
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
