/*
 * Base for repeating worker threads where a single registered thread runs the loop. Each new
 * instance first publishes its data with updateStatics. If no thread is registered, it registers
 * itself and loops updatePrivates, threadActions and a REFRESH_RATE ms sleep while flagIsUp.
 * Otherwise it interrupts the registered thread so that thread reloads the published data.
 */
package com.gi.playinglibrary.core.threads;

public abstract class LiveThread extends Thread {

	protected int REFRESH_RATE;
	protected boolean firstLaunch;
	
	public LiveThread() {
		// The default pause is 1500 ms.
		this(1500);
	}
	
	public LiveThread(int refresh) {
		super();
		REFRESH_RATE = refresh;
		firstLaunch = true;
	}
	
	public boolean isLaunched() {
		return getThreadLaunched() == null ? false : true;
	}

	public void setLaunched(boolean launched) {
		if ( !launched ) 
			setThreadLaunched(null);
		else
			setThreadLaunched(this);
	}

	public boolean getFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}
	
	// Actions
	/**
	 * Si ya hay un thread lanzado, lo interrumpe.
	 */
	public void wakeUp() {
		Thread hilo = getThreadLaunched();
		if ((hilo != null) && (hilo.isAlive()))
			hilo.interrupt();
	}

	// Overrides
	@Override
	public void run() {
		super.run();
		updateStatics();
		
		if ( !isLaunched() ) {
			setLaunched(true);
			boolean problems = false;
			while ( flagIsUp() && !problems ) {
				try {
					updatePrivates();
					threadActions();
					Thread.sleep(REFRESH_RATE);
				} catch (InterruptedException e) {
					// An interrupt during the sleep only resets firstLaunch and the loop goes on,
					// while any other exception ends it.
					setFirstLaunch(true);
				} catch (Exception e) {
					e.printStackTrace();
					
					problems = true;
				}
			}
			
			setLaunched(false);
		} else {
			wakeUp();
		}
	}
	
	// Abstract methods
	public abstract Thread getThreadLaunched();
	public abstract void setThreadLaunched(Thread readThread);
	public abstract void updateStatics();
	public abstract void updatePrivates();
	public abstract void threadActions();
	public abstract boolean flagIsUp();
	
}
