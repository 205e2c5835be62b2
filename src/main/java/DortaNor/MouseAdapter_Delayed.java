package DortaNor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MouseAdapter with delay, for reduce unwillingly MouseEvents.
 * Active if the DelayMilliseconds higher then 0.
 * Pressed, Released and Clicked are held back for the delay and then passed on to the *_Delayed methods.
 */
public class MouseAdapter_Delayed extends MouseAdapter
{
	private static class MouseActionSource
	{
		private MouseAdapter_Delayed m_MouseAdapter_Delayed;

		private Component m_Source;

		private HashMap<Integer, MouseAction> m_MouseActions;

		private final Object m_SyncMouseActions = new Object();

		public MouseActionSource(MouseAdapter_Delayed p_MouseAdapter_Delayed, Component p_Source)
		{
			m_MouseAdapter_Delayed = p_MouseAdapter_Delayed;

			m_Source = p_Source;

			initMembers();
		}

		private void initMembers()
		{
			m_MouseActions = new HashMap<Integer, MouseAction>();
		}

		public void close()
		{
			synchronized (m_SyncMouseActions)
			{
				Iterator<MouseAction> o_Iterator = m_MouseActions.values().iterator();

				while (o_Iterator.hasNext())
				{
					MouseAction o_MouseAction = o_Iterator.next();

					// Removing through the iterator keeps the map consistent while it is being
					// walked. Later events for this source build new actions.
					o_Iterator.remove();

					if (o_MouseAction != null) o_MouseAction.close();
				}
			}
		}

		/**
		 * There is one MouseAction per button number, created on first use, so each button keeps
		 * its own sequence and timer.
		 */
		public MouseAction getMouseAction(int p_Button)
		{
			MouseAction o_MouseAction;

			synchronized (m_SyncMouseActions)
			{
				o_MouseAction = m_MouseActions.get(p_Button);

				if (o_MouseAction == null)
				{
					o_MouseAction = new MouseAction(m_MouseAdapter_Delayed, this, p_Button);

					m_MouseActions.put(p_Button, o_MouseAction );
				}
			}

			return o_MouseAction;
		}
	}

	private static class MouseAction
	{
		public static final int STATUS_NONE = 0;
		public static final int STATUS_PRESSED = 1;
		public static final int STATUS_RELEASED = 2;
		public static final int STATUS_CLICKED = 3;
		public static final int STATUS_DRAGGED = 4;

		private MouseAdapter_Delayed m_MouseAdapter_Delayed;

		private MouseActionSource m_MouseActionSource;

		private int m_MouseButton;

		/** Number of presses of this button within the current delay sequence */
		private int m_ButtonCount;
		private int m_ButtonCountAFterRelease;
		/** Released since the last press that started the delay */
		private boolean m_IsClickEvent;

		private MouseEvent m_MouseEvent_Pressed;
		private MouseEvent m_MouseEvent_Released;
		private MouseEvent m_MouseEvent_Clicked;

		/** Actual position */
		private int m_Status;
		/** Last position */
		private int m_StatusBefore;

		private boolean m_TimerDelayEnd;
		private Timer m_TimerDelay;
		private TimerTask m_TimerDelayTask;
		private final Object m_SyncDelay = new Object();

		private int m_XPressedFirst;
		private int m_YPressedFirst;
		private int m_XAbsPressedFirst;
		private int m_YAbsPressedFirst;

		public MouseAction(MouseAdapter_Delayed p_MouseAdapter_Delayed, MouseActionSource p_MouseActionSource, int p_MouseButton)
		{
			m_MouseAdapter_Delayed = p_MouseAdapter_Delayed;

			m_MouseActionSource = p_MouseActionSource;
			m_MouseButton = p_MouseButton;

			initMembers();
		}

		private void initMembers()
		{
			m_ButtonCount = 0;
			m_ButtonCountAFterRelease = 0;

			m_TimerDelayEnd = true;

			m_Status = STATUS_NONE;
			m_StatusBefore = STATUS_NONE;
			m_IsClickEvent = false;

			// This task is never scheduled; timerDelayStart replaces it first.
			m_TimerDelayTask = new TimerTask() {
				@Override
				public void run()
				{
					timerDelayEnd();
				}
			};

			// There is one daemon timer thread per button and source, so a pending delay never
			// keeps the JVM alive. The thread name needs m_MouseButton, which the constructor sets
			// before initMembers.
			m_TimerDelay = new Timer
			(
				"MouseEvent" + String.valueOf(m_MouseButton),
				true
			);
		}

		public void close()
		{
			// A cancelled Timer accepts no further tasks. The owning source removes this action
			// from its map before closing it, so later events create a new one.
			m_TimerDelay.cancel();
		}

		private void timerDelayStart()
		{
			synchronized (m_SyncDelay)
			{
				if (m_TimerDelayEnd)
				{
					m_TimerDelayEnd = false;

					// Each delay needs a new TimerTask, because java.util.Timer rejects a task
					// that was scheduled before.
					m_TimerDelayTask = new TimerTask() {
						@Override
						public void run()
						{
							// the delayed events are passed on in the event dispatch thread
							EventQueue.invokeLater(new Runnable() {
								@Override
								public void run()
								{
									timerDelayEnd();
								}
							});
						}
					};

					// The delay is read when a sequence starts. setDelay only affects later
					// sequences, and a task already scheduled still fires after setDelay(0).
					m_TimerDelay.schedule(m_TimerDelayTask, m_MouseAdapter_Delayed.getDelay());
				}
			}
		}

		private void timerDelayEnd()
		{
			synchronized (m_SyncDelay)
			{
				MouseEvent o_MouseEvent;

				// This stops the replay from running twice. A drag cancels the task and sets the
				// flag, but the task may already have posted this call to the event queue.
				if (m_TimerDelayEnd) return;	// a drag has ended the delay already

				m_TimerDelayEnd = true;

				switch (m_Status)
				{
					// The button is still held when the delay ends, so only the press is passed
					// on. The press count is not reset, and the later release is handled directly
					// in mouseReleased.
					case STATUS_PRESSED:
					{

						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent
						(
							m_MouseEvent_Pressed,
							MouseEvent.MOUSE_PRESSED,
							m_XPressedFirst,
							m_YPressedFirst,
							m_XAbsPressedFirst,
							m_YAbsPressedFirst,
							m_ButtonCount
						);

						m_MouseAdapter_Delayed.mousePressed_Delayed(o_MouseEvent);

						// The replayed event is a new object, so whether the listener consumed it
						// is copied onto the stored original event.
						if (o_MouseEvent.isConsumed()) m_MouseEvent_Pressed.consume();

						break;
					}
					// The button was released but no click event came within the delay. A click is
					// built from the release event, but only when that release came straight after
					// a press.
					case STATUS_RELEASED:
					{
						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent
						(
							m_MouseEvent_Pressed,
							MouseEvent.MOUSE_PRESSED,
							m_XPressedFirst,
							m_YPressedFirst,
							m_XAbsPressedFirst,
							m_YAbsPressedFirst,
							m_ButtonCount
						);

						m_MouseAdapter_Delayed.mousePressed_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) m_MouseEvent_Pressed.consume();

						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Released, MouseEvent.MOUSE_RELEASED, m_ButtonCount);

						m_MouseAdapter_Delayed.mouseReleased_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) m_MouseEvent_Released.consume();

						if (m_StatusBefore == STATUS_PRESSED)
						{
							o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Released, MouseEvent.MOUSE_CLICKED, m_ButtonCount);

							m_MouseAdapter_Delayed.mouseClicked_Delayed(o_MouseEvent);

							if (o_MouseEvent.isConsumed()) m_MouseEvent_Released.consume();
						}

						endButtonSequence();

						break;
					}
					// For a double click within the delay, AWT sends press, release, click, press,
					// release, click. Only the first press starts the timer and the rest are
					// consumed. When the delay ends, pressed, released and clicked are each passed
					// on once with click count 2, and the pressed event carries the coordinates of
					// the first press.
					case STATUS_CLICKED:
					{
						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent
						(
							m_MouseEvent_Pressed,
							MouseEvent.MOUSE_PRESSED,
							m_XPressedFirst,
							m_YPressedFirst,
							m_XAbsPressedFirst,
							m_YAbsPressedFirst,
							m_ButtonCountAFterRelease
						);

						m_MouseAdapter_Delayed.mousePressed_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) m_MouseEvent_Pressed.consume();

						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Released, MouseEvent.MOUSE_RELEASED, m_ButtonCountAFterRelease);

						m_MouseAdapter_Delayed.mouseReleased_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) m_MouseEvent_Released.consume();

						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Clicked, MouseEvent.MOUSE_CLICKED, m_ButtonCountAFterRelease);

						m_MouseAdapter_Delayed.mouseClicked_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) m_MouseEvent_Clicked.consume();

						endButtonSequence();

						break;
					}
				}
			}
		}

		public void mousePressed(MouseEvent e)
		{
			synchronized (m_SyncDelay)
			{
				m_MouseEvent_Pressed = e;

				m_Status = STATUS_PRESSED;
				// This is reset on every press, so a click is built only when a release follows a
				// press directly.
				m_StatusBefore = STATUS_NONE;

				// This counts every press of the sequence and becomes the click count of the
				// replayed events. Only endButtonSequence resets it.
				m_ButtonCount++;

				// Only the press that starts a sequence records the first-press coordinates and
				// starts the timer. Later presses inside the delay are only counted and consumed.
				if (m_TimerDelayEnd)
				{
					m_IsClickEvent = false;
					m_XPressedFirst = e.getX();
					m_YPressedFirst = e.getY();
					m_XAbsPressedFirst = e.getXOnScreen();
					m_YAbsPressedFirst = e.getYOnScreen();

					timerDelayStart();
				}
				else
				{
					m_MouseEvent_Pressed.consume();
				}
			}
		}

		public void mouseReleased(MouseEvent e)
		{
			synchronized (m_SyncDelay)
			{
				m_MouseEvent_Released = e;

				m_StatusBefore = m_Status;

				m_Status = STATUS_RELEASED;
				m_IsClickEvent = true;
				// This is the press count at the latest release. The CLICKED replay and
				// mouseClicked use it instead of m_ButtonCount.
				m_ButtonCountAFterRelease = m_ButtonCount;

				// The delay already ended while the button was held, so the release and the click
				// are passed on at once.
				if (m_TimerDelayEnd)
				{
					MouseEvent o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Released, MouseEvent.MOUSE_RELEASED, m_ButtonCount);

					m_MouseAdapter_Delayed.mouseReleased_Delayed(o_MouseEvent);

					if (o_MouseEvent.isConsumed()) e.consume();

					if (m_StatusBefore == STATUS_PRESSED)
					{
						// CLICKED makes the click event AWT sends after this release see a status
						// other than PRESSED in mouseClicked, so that click is not passed on a
						// second time.
						m_Status = STATUS_CLICKED;

						o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Released, MouseEvent.MOUSE_CLICKED, m_ButtonCount);

						m_MouseAdapter_Delayed.mouseClicked_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) e.consume();
					}

					endButtonSequence();
				}
				else
				{
					m_MouseEvent_Released.consume();
				}
			}
		}

		public void mouseClicked(MouseEvent e)
		{
			synchronized (m_SyncDelay)
			{
				m_MouseEvent_Clicked = e;

				m_StatusBefore = m_Status;

				m_Status = STATUS_CLICKED;

				if (m_TimerDelayEnd)
				{
					if (m_StatusBefore == STATUS_PRESSED)
					{
						MouseEvent o_MouseEvent = MouseAdapter_Delayed.createMouseEvent(m_MouseEvent_Clicked, MouseEvent.MOUSE_CLICKED, m_ButtonCountAFterRelease);

						m_MouseAdapter_Delayed.mouseClicked_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) e.consume();
					}
				}
				else
				{
					m_MouseEvent_Clicked.consume();
				}
			}
		}

		public void mouseDragged(MouseEvent e)
		{
			synchronized (m_SyncDelay)
			{
				// After a release, drags are swallowed until a press starts a new delay, because
				// m_IsClickEvent is cleared only there. A drag during the second press of a double
				// click therefore never reaches mouseDragged_Delayed.
				if (m_IsClickEvent)
				{
					e.consume();

					return;
				}

				// A drag during the delay ends it at once. The held press is passed on first so
				// the listener sees the press before the drag, then the timer task is cancelled.
				if (!m_TimerDelayEnd)
				{
					if (m_Status == STATUS_PRESSED)
					{
						MouseEvent o_MouseEvent = MouseAdapter_Delayed.createMouseEvent
						(
							m_MouseEvent_Pressed,
							MouseEvent.MOUSE_PRESSED,
							m_XPressedFirst,
							m_YPressedFirst,
							m_XAbsPressedFirst,
							m_YAbsPressedFirst,
							m_ButtonCount
						);

						m_MouseAdapter_Delayed.mousePressed_Delayed(o_MouseEvent);

						if (o_MouseEvent.isConsumed()) m_MouseEvent_Pressed.consume();
					}

					m_TimerDelayTask.cancel();
					m_TimerDelayEnd = true;
				}

				// DRAGGED keeps the later release from passing on a click, since a click needs the
				// status before the release to be PRESSED.
				m_Status = STATUS_DRAGGED;

				m_MouseAdapter_Delayed.mouseDragged_Delayed(e);
			}
		}

		/**
		 * Only the press count is reset; status, stored events and m_IsClickEvent carry over to
		 * the next sequence.
		 */
		private void endButtonSequence()
		{
			synchronized (m_SyncDelay)
			{
				m_ButtonCount = 0;
			}
		}
	}

	/**
	 * The delay in milliseconds for an MouseEvent be allowed.
	 * If 0 then do not the delay be used.
	 */
	public static int DELAYMILLISECONDS = 250;

	/**
	 * The map is keyed by event source, so one adapter on several components keeps a separate
	 * sequence for each.
	 */
	private HashMap<Object, MouseActionSource> m_MouseActionSources;

	private final Object m_SyncMouseActionSource = new Object();

	private int m_LastButtonPressed;

	private int m_DelayMilliseconds;

	public MouseAdapter_Delayed()
	{
		initMembers();
	}

	public MouseAdapter_Delayed(int p_DelayMilliseconds)
	{
		initMembers();

		// Unlike setDelay, this does not clamp a negative value; the "<= 0" checks treat it like
		// 0.
		m_DelayMilliseconds = p_DelayMilliseconds;
	}

	private void initMembers()
	{
		m_MouseActionSources = new HashMap<Object, MouseActionSource>();

		// The static default is read only at construction, so changing it later affects only
		// adapters created afterwards.
		m_DelayMilliseconds = DELAYMILLISECONDS;

		m_LastButtonPressed = MouseEvent.NOBUTTON;
	}

	/**
	 * Clear the internal references.
	 * Only close if the MouseAdapter not be use anymore for it.
	 */
	public void close()
	{
		synchronized (m_SyncMouseActionSource)
		{
			Iterator<MouseActionSource> o_Iterator = m_MouseActionSources.values().iterator();

			while (o_Iterator.hasNext())
			{
				MouseActionSource o_MouseActionSource = o_Iterator.next();

				o_Iterator.remove();

				if (o_MouseActionSource != null) o_MouseActionSource.close();
			}
		}
	}

	/**
	 * Time in Milliseconds how are tested to an second MouseEvent is after the first MouseEvent.
	 * The MouseEvent be delayed consumed for this time.
	 * The MouseEvents MouseDragged, MouseEntered, MouseExited and MouseWeelMoved do not be delayed.
	 *
	 * @return
	 */
	public int getDelay()
	{
		return m_DelayMilliseconds;
	}

	/**
	 * Time in Milliseconds how are tested to an second MouseEvent is after the first MouseEvent.
	 * The MouseEvent be delayed consumed for this time.
	 * 0 or higher is allowed.
	 * 0 be meaned that the delay not to be used.
	 * The MouseEvents MouseDragged, MouseEntered, MouseExited and MouseWeelMoved do not be delayed.
	 *
	 * @param p_DelayMilliseconds
	 */
	public void setDelay(int p_DelayMilliseconds)
	{
		if (p_DelayMilliseconds < 0) p_DelayMilliseconds = 0;

		m_DelayMilliseconds = p_DelayMilliseconds;
	}

	/**
	 * MouseEvent Clicked to ever delayed.
	 * @param e the MouseEvent
	 */
	public void mouseClicked_Delayed(MouseEvent e)
	{

	}

	/**
	 * First MouseEvent to ever delayed (part Pressed, Released, Clicked).
	 * @param e the MouseEvent
	 */
	public void mousePressed_Delayed(MouseEvent e)
	{

	}

	/**
	 * Second MouseEvent to ever delayed (part Pressed, Released, Clicked).
	 * @param e the MouseEvent
	 */
	public void mouseReleased_Delayed(MouseEvent e)
	{

	}

	/**
	 * MouseEvent Entered to event never delayed.
	 * @param e the MouseEvent
	 */
	public void mouseEntered_Delayed(MouseEvent e)
	{

	}

	/**
	 * MouseEvent Exited to event never delayed.
	 * @param e the MouseEvent
	 */
	public void mouseExited_Delayed(MouseEvent e)
	{

	}

	/**
	 * MouseEvent WheelMoved to event never delayed.
	 * @param e the MouseEvent
	 */
	public void mouseWheelMoved_Delayed(MouseWheelEvent e)
	{

	}

	/**
	 * MouseEvent Dragged to event never delayed.
	 * @param e the MouseEvent
	 */
	public void mouseDragged_Delayed(MouseEvent e)
	{

	}

	/**
	 * MouseEvent Moved to event never delayed.
	 * @param e the MouseEvent
	 */
	public void mouseMoved_Delayed(MouseEvent e)
	{

	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		mouseEntered_Delayed(e);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		mouseExited_Delayed(e);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		m_LastButtonPressed = e.getButton();

		// With no delay, every event goes straight to its *_Delayed method and no MouseAction or
		// timer thread is created.
		if (m_DelayMilliseconds <= 0)
		{
			mousePressed_Delayed(e);

			return;
		}

		MouseAction o_MouseAction = getMouseAction(e);

		// While the delay is active, events without a component are dropped.
		if (o_MouseAction == null) return;

		o_MouseAction.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (m_DelayMilliseconds <= 0)
		{
			mouseReleased_Delayed(e);

			return;
		}

		MouseAction o_MouseAction = getMouseAction(e);

		if (o_MouseAction == null) return;

		o_MouseAction.mouseReleased(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (m_DelayMilliseconds <= 0)
		{
			mouseClicked_Delayed(e);

			return;
		}

		MouseAction o_MouseAction = getMouseAction(e);

		if (o_MouseAction == null) return;

		o_MouseAction.mouseClicked(e);
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (m_DelayMilliseconds <= 0)
		{
			mouseDragged_Delayed(e);

			return;
		}

		// Drags are routed by the last pressed button instead of their own, so a drag reaches the
		// same MouseAction as the press that began it.
		MouseAction o_MouseAction = getMouseAction(e, m_LastButtonPressed);

		if (o_MouseAction == null) return;

		o_MouseAction.mouseDragged(e);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		mouseWheelMoved_Delayed(e);
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		mouseMoved_Delayed(e);
	}

	/**
	 * Get the instance for an MouseEvent.
	 * @param e A MouseEvent.
	 * @return An instance or null.
	 */
	private MouseAction getMouseAction(MouseEvent e)
	{
		MouseActionSource o_MouseActionSource;
		Object o_Source = e.getComponent();

		if (o_Source == null) return null;

		o_MouseActionSource = getMouseActionSource(e);

		if (o_MouseActionSource == null) return null;

		MouseAction o_MouseAction = o_MouseActionSource.getMouseAction(e.getButton());

		return o_MouseAction;
	}

	/**
	 * Get the instance for an MouseEvent.
	 * @param e A MouseEvent.
	 * @return An instance or null.
	 */
	private MouseAction getMouseAction(MouseEvent e, int p_Button)
	{
		MouseActionSource o_MouseActionSource;
		Object o_Source = e.getComponent();

		if (o_Source == null) return null;

		o_MouseActionSource = getMouseActionSource(e);

		if (o_MouseActionSource == null) return null;

		MouseAction o_MouseAction = o_MouseActionSource.getMouseAction(p_Button);

		return o_MouseAction;
	}

	/**
	 * Get the instance for an MouseEvent.
	 * @param e A MouseEvent.
	 * @return An instance or null.
	 */
	private MouseActionSource getMouseActionSource(MouseEvent e)
	{
		MouseActionSource o_MouseActionSource;
		Object o_Source = e.getComponent();

		if (o_Source == null) return null;

		synchronized (m_SyncMouseActionSource)
		{
			o_MouseActionSource = m_MouseActionSources.get(e.getSource());

			if (o_MouseActionSource == null)
			{
				o_MouseActionSource = new MouseActionSource(this, e.getComponent());

				// The source was checked to be a Component, so the key and the stored component
				// are the same object.
				m_MouseActionSources.put(e.getSource(), o_MouseActionSource);
			}
		}

		return o_MouseActionSource;
	}

	/**
	 * Create a new MouseEvent.
	 * Simular for a MouseEvent in a MouseAdapter for often parts of a MouseEvent to use again.
	 *
	 * @param e The origin of the MouseEvent before this method.
	 * @param p_ID A New ID for the MouseEvent.
	 * @param p_ClickCount A new ClickCount for the MouseEvent.
	 * @return The new MouseEvent.
	 */
	public static MouseEvent createMouseEvent(MouseEvent e, int p_ID, int p_ClickCount)
	{
		// Component, time, modifiers, popup trigger and button are kept from the original, and
		// only the ID and click count change. This lets a released event be reissued as clicked.
		return createMouseEvent
		(
			e.getComponent(),
			p_ID,
			e.getWhen(),
			e.getModifiers(),
			e.getX(),
			e.getY(),
			e.getXOnScreen(),
			e.getYOnScreen(),
			p_ClickCount,
			e.isPopupTrigger(),
			e.getButton()
		);
	}

	/**
	 * Create a new MouseEvent.
	 * Simular for a MouseEvent in a MouseAdapter for often parts of a MouseEvent to use again.
	 *
	 * @param e The origin of the MouseEvent before this method.
	 * @param p_ID A New ID for the MouseEvent.
	 * @param p_X A new X-Coordinate for the MouseEvent.
	 * @param p_Y A new Y-Coordinate for the MouseEvent.
	 * @param p_XAbs A new X-AbsoluteCoordinate for the MouseEvent.
	 * @param p_YAbs A new Y-AbsoluteCoordinate for the MouseEvent.
	 * @param p_ClickCount A new ClickCount for the MouseEvent.
	 * @return The new MouseEvent.
	 */
	public static MouseEvent createMouseEvent(MouseEvent e, int p_ID, int p_X, int p_Y, int p_XAbs, int p_YAbs, int p_ClickCount)
	{
		// The replayed press reports where the first press of the sequence happened, not where the
		// last one did.
		return createMouseEvent
		(
			e.getComponent(),
			p_ID,
			e.getWhen(),
			e.getModifiers(),
			p_X,
			p_Y,
			p_XAbs,
			p_YAbs,
			p_ClickCount,
			e.isPopupTrigger(),
			e.getButton()
		);
	}

	/**
	 * Create a new MouseEvent.
	 * Simular for a MouseEvent in a MouseAdapter for often parts of a MouseEvent to use again.
	 *
	 * For other description look at the to the super class MouseEvent.
	 *
	 * @param p_Componet
	 * @param p_Id
	 * @param p_When
	 * @param p_Modifiers
	 * @param p_X
	 * @param p_Y
	 * @param p_XAbs
	 * @param p_YAbs
	 * @param p_ClickCount
	 * @param p_PopupTrigger
	 * @param p_Button
	 * @return
	 */
	public static MouseEvent createMouseEvent
	(
		Component p_Componet,
		int p_Id,
		long p_When,
		int p_Modifiers,
		int p_X,
		int p_Y,
		int p_XAbs,
		int p_YAbs,
		int p_ClickCount,
		boolean p_PopupTrigger,
		int p_Button
	)
	{
		MouseEvent o_MouseEvent = new MouseEvent
		(
			p_Componet,
			p_Id,
			p_When,
			p_Modifiers,
			p_X,
			p_Y,
			p_XAbs,
			p_YAbs,
			p_ClickCount,
			p_PopupTrigger,
			p_Button
		);

		return o_MouseEvent;
	}
}
