package com.ralnetia.eas.server.fireforget;

public class WorkerThread extends Thread {

	private Work work;						//	Work to be performed
	private ThreadPoolManager home;				//	Thread pool

	private boolean shutdown=false;			//	Shutdown thread boolean
	private boolean available=false;		//	Available boolean

	/**
	 *	Constructor
	 */
	public WorkerThread(ThreadPoolManager home) {

		this.home=home;
		start();

	}

	/**
	 *		Query availability
	 */
	public synchronized boolean lock() {

		// Returns true to only one caller per idle period, so a thread cannot be given two items
		// at once.
		if (available==false) {return false;}

		available=false;

		return true;

	}

	/**
	 *		Assign work to thread
	 */
	public synchronized void assignWork(Work work) {

		this.work=work;
		notify();

	}

	/**
	 *		Shutdown
	 */
	public synchronized void shutdown() {

		shutdown=true;
		notify();

	}

	/**
	 *		Run the thread
	 */
	public void run() {

		// The shutdown flag is checked before every step so a stopped thread neither runs work nor
		// goes back to the pool.
		while (shutdown==false) { if (shutdown==false) {waitForWork();} if (shutdown==false) {doWork();} if (shutdown==false) {home.returnToQ(this);} }
	}

	/**
	 *		Perform the assigned work
	 */
	private void doWork() {

		if (this.work != null && this.home != null) {

			this.work.doWork ();
			// Clearing the item lets a later wake-up with no new assignment fall into the null
			// branch rather than rerun the same work.
			this.work=null;

 		} else{

			if ( work == null ) {System.out.println("work = null");}
			if ( home == null ) {System.out.println("home = null");}

 		}

	}

	/**
	 *		Set thread to waiting
	 */
	public synchronized void waitForWork() {

		try {

			// The thread is marked available and starts waiting under one lock, so lock() cannot
			// succeed until it is waiting.
			available=true;
			wait();

		} catch (Exception ie) {

			System.out.println("Can't wait: " + ie.toString());

		}

	}

} // WORKERTHREAD
