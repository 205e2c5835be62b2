/*
 * Feeds mouse events on the event thread to an anonymous MouseAdapter_Delayed and records which
 * delayed callbacks fire, in what order, and whether they ran on the event thread. Each test sends
 * its events inside invokeAndWait. It then sleeps well past the delay of 100 given to the
 * constructor before reading the list.
 */
package DortaNor;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The delayed mouse events: held back for the delay, then passed on once each.
 */
public class MouseAdapter_DelayedTest {

    private final JPanel m_JPanel = new JPanel();
    /**
     * Written from the event thread and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> m_Delivered = new CopyOnWriteArrayList<String>();
    private final MouseAdapter_Delayed m_MouseAdapter_Delayed = new MouseAdapter_Delayed(100)
      {
        @Override
        public void mousePressed_Delayed(MouseEvent e)
          {
            deliver("pressed");
          }

        @Override
        public void mouseReleased_Delayed(MouseEvent e)
          {
            deliver("released");
          }

        @Override
        public void mouseClicked_Delayed(MouseEvent e)
          {
            deliver("clicked");
          }
      };

    @Test
    public void aClickIsPassedOnAfterTheDelayOnTheEventThread() throws Exception
      {
        EventQueue.invokeAndWait(() ->
          {
            m_MouseAdapter_Delayed.mousePressed(event(MouseEvent.MOUSE_PRESSED));
            m_MouseAdapter_Delayed.mouseReleased(event(MouseEvent.MOUSE_RELEASED));
            m_MouseAdapter_Delayed.mouseClicked(event(MouseEvent.MOUSE_CLICKED));
          });
        // Right after the events, nothing has been passed on yet.
        assertEquals(List.of(), m_Delivered);
        // 400 is four times the delay, enough time for every held-back event to be passed on.
        Thread.sleep(400);
        assertEquals(List.of("pressed", "released", "clicked"), m_Delivered);
      }

    @Test
    public void aDragWithinTheDelayPassesPressAndReleaseOnOnce() throws Exception
      {
        EventQueue.invokeAndWait(() ->
          {
            m_MouseAdapter_Delayed.mousePressed(event(MouseEvent.MOUSE_PRESSED));
            // A drag comes between press and release within the delay. No click event is sent, and
            // the press and release must each arrive once.
            m_MouseAdapter_Delayed.mouseDragged(event(MouseEvent.MOUSE_DRAGGED));
            m_MouseAdapter_Delayed.mouseReleased(event(MouseEvent.MOUSE_RELEASED));
          });
        Thread.sleep(400);
        assertEquals(List.of("pressed", "released"), m_Delivered);
      }

    /**
     * Appends a suffix when called off the event thread, so the equality checks also prove which
     * thread ran the callback.
     */
    private void deliver(String p_Name)
      {
        m_Delivered.add(p_Name + (EventQueue.isDispatchThread() ? "" : " off the event thread"));
      }

    private MouseEvent event(int p_ID)
      {
        // Button 1 held down, position (5, 5), click count 1, with the panel as source.
        return new MouseEvent(m_JPanel, p_ID, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
      }
  }
