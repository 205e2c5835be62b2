/*
 * Starts a LAN interface configuration dialog on the AWT event thread and gives it one shared
 * LAN_Interface object. When the dialog window closes, that same object is disconnected and
 * closed, and then the process exits.
 */
package Main;

import RalvaVex.LAN_Interface;
import RalvaVex.LAN_Interface_Configuration;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Main_2 {

    /***
     * Launch the application
     * */
    public static void main(String[] args) 
      {
        // Building and showing the dialog inside invokeLater keeps all AWT work on the event
        // dispatch thread.
        EventQueue.invokeLater(new Runnable() 
          {
            @Override
            public void run() 
              {
                // Declared final so the anonymous window listener below can reach the same
                // instance the dialog uses.
                final LAN_Interface          o_LAN_Interface = new LAN_Interface();
                LAN_Interface_Configuration  dialog          = new LAN_Interface_Configuration( new Frame(), false, o_LAN_Interface );

                dialog.addWindowListener( new WindowAdapter() 
                  {
                    @Override
                    public void windowClosing(WindowEvent e) 
                      {
                        // Disconnect runs before close, and both run before System.exit, because
                        // exit ends the process at once.
                        o_LAN_Interface.disconnect();
                        o_LAN_Interface.close();
                        System.exit(0);
                      }
                  }
                );
                
                dialog.setVisible( true );
              }
          });
      }
  }
