/*
 * Turns incoming broadcasts into either a reply broadcast or a start or stop of the service
 * registered under the action "com.android.textscroll.service.MY_SERVICE" in this app's own
 * package. A state query reads a flag from AppConfig and broadcasts it back as a JSON-like string.
 * Start broadcasts forward their "json" or "data" extra to the service and keep the last value in
 * static fields.
 */
package com.dalrafen.plus.textscroll.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrafen.plus.textscroll.AppConfig;

public class MyBroadCast extends BroadcastReceiver {


    /**
     * Last "json" extra from a start broadcast. It is static, so it outlives each receiver
     * instance within the process and is printed again when a point broadcast arrives.
     */
    public static String  json="";
    /**
     * Last "data" extra from a point broadcast, kept statically like json.
     */
    public static String serialJson="";


    /**
     * The start and stop actions are matched ignoring case; the point, completed and package-name
     * actions must match exactly.
     */
    public String startAction="com.dalrafen.Broadcast.APP_TASK";
    public String stopAction="com.dalrafen.Broadcast.APP_CLOSED";
    public String startPoint ="com.dalrafen.Broadcast.POINT_SHOW";
        public String startAll ="com.dalrafen.Broadcast.APP_COMPLETED";
    public String startinstall ="com.dalrafen.plus.textscroll";

    /**
     * The incoming action that asks for the plugin state, and the action the reply goes out under.
     */
    final String PLUGIN_RECIVE_STATE = "com.dalrafen.Broadcast.PLUGIN_ACTION_INFO";
    final String PLUGIN_SEND_STATE = "com.dalrafen.Broadcast.PLUGIN_ACTION_STATE";

    @Override
    public void onReceive(final Context context, Intent intent) {
        /**
         * plug-in open and closed by the state through the broadcast return
         * */
        if (PLUGIN_RECIVE_STATE.equals(intent.getAction())) {
            AppConfig app = new AppConfig(context);
            // The flag is read from AppConfig on every query, so the reply reflects whatever is
            // stored at that moment.
            boolean action = app.getAction();
            Intent mIntent = new Intent(PLUGIN_SEND_STATE);
            // This local shadows the static json, so replying never touches the stored start
            // payload. A true flag gives
            // {action:true,packageName:"com.dalrafen.plus.textscroll"}.
            String json = "{action:" + action + ",packageName:\"com.dalrafen.plus.textscroll\"}";
            mIntent.putExtra("json", json);
            context.sendBroadcast(mIntent);
        }
        /**
         *start the plugin service
         * */
        if(startAction.equalsIgnoreCase(intent.getAction())){
            // Overwrites the static value, with null if the extra is absent, and then forwards it
            // to the service.
            json=intent.getStringExtra("json");
            System.out.println("MybroadCast json=" + json);
            System.out.println("data:"+serialJson);
            Intent intent1=new Intent();
                      intent1.putExtra("json", json);  
            // With setPackage the action-only intent resolves to this app's own service, as
            // startService needs on newer Android versions.
            intent1.setAction("com.android.textscroll.service.MY_SERVICE").setPackage(context.getPackageName());  
            context.startService(intent1);  
        }else
            /**
             * stop the plugin service
             * */
            if (stopAction.equalsIgnoreCase(intent.getAction())) {
                Intent intent1 = new Intent();
                intent1.setAction("com.android.textscroll.service.MY_SERVICE").setPackage(context.getPackageName());
                // The service is found by the same action and package that start it, so this stops
                // that same service.
                context.stopService(intent1);
            } else
            if(startPoint.equals(intent.getAction())){
                // Stores the "data" extra statically and passes it on; unlike the start branch, no
                // "json" extra is sent.
                serialJson=intent.getStringExtra("data");
                System.out.println("data:"+serialJson);
                System.out.println("json:"+json);
                Intent intent1=new Intent();
                intent1.setAction("com.android.textscroll.service.MY_SERVICE").setPackage(context.getPackageName());  
                intent1.putExtra("data", serialJson);
                context.startService(intent1);  
        }else

            if(startAll.equals(intent.getAction())){
            Intent intent1=new Intent();
            intent1.setAction("com.android.textscroll.service.MY_SERVICE").setPackage(context.getPackageName());

            context.startService(intent1);
        }else
            if(startinstall.equals(intent.getAction())){
                Intent intent1=new Intent();
                intent1.setAction("com.android.textscroll.service.MY_SERVICE").setPackage(context.getPackageName());

                context.startService(intent1);
            }
    }
}
