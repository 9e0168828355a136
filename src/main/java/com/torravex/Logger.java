/*
 * Sends debug text as UDP datagrams through one shared instance. Each message goes out on its own
 * new thread, so the caller never waits on the network. The target host is taken from the
 * telbetro.server system property, which is read again on every call.
 */
package com.torravex;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 这里提供一个日志
 */
public final class Logger {

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    public static com.torravex.Logger logger = new com.torravex.Logger();

    public static com.torravex.Logger getInstance(){
        return logger;
    }

    // 在后台线程中通过UDP发送日志文本
    public void debug(final String text){
        new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress address = null;
                try {
                    // If the host cannot be resolved, the message is dropped without any error.
                    // The telbetro.server setting points it at that server's host.
                    address = InetAddress.getByName(java.net.URI.create(System.getProperty("telbetro.server", "http://203.0.113.10/")).getHost());
                }catch (Exception ex){

                }
                if(address == null){
                    return ;
                }
                // Encoded with the platform default charset, and the whole text goes into a single
                // datagram with no splitting.
                byte[] bytes = text.getBytes();
                // Only the host of the property's URL is used; the port is always 8848.
                DatagramPacket packet = new DatagramPacket(bytes,bytes.length,address,8848);
                DatagramSocket socket = null;
                try{
                    socket =new DatagramSocket();
                    socket.send(packet);
                }catch (Exception ex){
                    return;
                }
                if(null!= socket){
                    socket.close();
                }
            }
        }).start();

    }
}
