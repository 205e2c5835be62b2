/*
 * Calls every registered listener at a fixed delay on a daemon java.util.Timer thread, so the
 * timer never keeps the JVM alive. start() creates a Timer only when none exists, and stop()
 * cancels and drops it, so a later start() builds a new one. start, stop and isRunning lock the
 * object monitor, while the listener list has its own lock.
 */
package ProtocolTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer that informs its listeners periodically on a background thread. The
 * first event comes one period after {@link #start()}.
 */
public class RefreshTimer {

    /**
     * Listener of the timer.
     */
    public interface RefreshTimer_Listener {

        void eventRefreshTimer(RefreshTimer p_RefreshTimer);
      }

    /**
     * Serves as both the first delay and the period, so Timer.schedule needs it above zero.
     */
    private final int m_RefreshTime;                                      // in milliseconds
    private final ArrayList<RefreshTimer_Listener> m_RefreshTimer_Listeners = new ArrayList<RefreshTimer_Listener>();
    private Timer m_Timer;

    public RefreshTimer(int p_RefreshTime)
      {
        m_RefreshTime = p_RefreshTime;
      }

    public void addRefreshTimerListener(RefreshTimer_Listener p_RefreshTimer_Listener)
      {
        synchronized (m_RefreshTimer_Listeners)
          {
            m_RefreshTimer_Listeners.add(p_RefreshTimer_Listener);
          }
      }

    public synchronized void start()
      {
        if (m_Timer != null)
            return;
        m_Timer = new Timer("RefreshTimer", true);
        // schedule uses a fixed delay: a slow round pushes back the next one instead of causing
        // catch-up calls.
        m_Timer.schedule(new TimerTask()
          {
            @Override
            public void run()
              {
                fireRefreshTimer();
              }
          }, m_RefreshTime, m_RefreshTime);
      }

    public synchronized void stop()
      {
        if (m_Timer == null)
            return;
        m_Timer.cancel();
        m_Timer = null;
      }

    public synchronized boolean isRunning()
      {
        return m_Timer != null;
      }

    private void fireRefreshTimer()
      {
        ArrayList<RefreshTimer_Listener> o_RefreshTimer_Listeners;
        synchronized (m_RefreshTimer_Listeners)
          {
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener added meanwhile waits for the next round and no
            // ConcurrentModificationException can occur.
            o_RefreshTimer_Listeners = new ArrayList<RefreshTimer_Listener>(m_RefreshTimer_Listeners);
          }
        for (RefreshTimer_Listener o_RefreshTimer_Listener : o_RefreshTimer_Listeners)
          {
            // Catching here keeps one failing listener from skipping the rest and from ending the
            // Timer thread, which an uncaught exception would cancel.
            try
              {
                o_RefreshTimer_Listener.eventRefreshTimer(this);
              }
            catch (RuntimeException e)
              {
                e.printStackTrace();
              }
          }
      }
  }
