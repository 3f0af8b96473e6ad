package com.ralnetia.eas.server.fireforget;

import com.ralnetia.eas.server.dao.RegistryDAOFactory;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 *	Work Scheduler
 *
 */
public class WorkScheduler extends Thread {
	private static final int MAX_WORK = 100;
	private int maxWork = MAX_WORK;
	private LinkedList work;
	private ArrayList totalWork;
	private int workList = 0;

	private ThreadPoolManager threadProvider;
	private String username;

	private boolean shutdown=false;

	private WorkScheduler ws = null;

	/**
	 *	Constructor
	 */
	public WorkScheduler() {
		work = new LinkedList();
		totalWork = new ArrayList();
		threadProvider = new ThreadPoolManager(this);

		// accomplish work scheduling in a separate thread
		start();
	}

	/**
	 *		Submit work for execution
	 * 
     * @param userID the user ID
     * @param name the name or description of the action
     * @param object the object that will execute this request
     * @param methodName the method to be performed by the object
     * @param parms the parameters for this method
     * 
     * @return the work ID
	 */
	public String fireAndForget(String userID, String name, Object object,
        String methodName, Object[] parms) {
        return fireAndForget(userID, name, object, methodName, parms, false);
    }

	public String fireAndForget(String userID, String name, Object object,
        String methodName, Object[] parms, boolean needsProcessID) {

		Work w = new Work();

		w.setUserID(userID);
		w.setActionName(name);
		w.setObject(object);
		w.setMethodName(methodName);
		w.setArguments(parms);
		w.setWorkNeedsProcessID(needsProcessID);
		addWork( w );
		return w.getObjectID();
	}

	/**
	 *		Get pool provider
	 */
	public ThreadPoolManager getThreadProvider() {

		return threadProvider;

	}

	/**
	 *		Alert thread of availability
	 */
	public synchronized void alertThreadAvailability() {

		notify();

	}

	/**
	 *		Shutdown thread
	 */
	public synchronized void shutdown() {

		shutdown=true;

		if (threadProvider != null) {

			threadProvider.shutdown();

		}

		notify();

	}

	/**
	 *		Add work to the queue
	 */
	public synchronized void addWork( Work work) {

		// The check runs before the add, so up to maxWork + 1 items can be queued; after that each
		// call throws QueueException and the item is not recorded in totalWork.
		if (this.work.size() <= maxWork) {

			this.work.add(work);

			//	You really need to do this synchronized
			this.totalWork.add(work);

			notify();

		} else {

			throw new QueueException("Work queue is full - request has been discarded");

		}

	}

	/**
	 *		Assign work to available thread
	 */
	public synchronized void assignWork() {

		// Callers must ensure the queue is not empty; removeFirst throws on an empty list.
		Work work = (Work) this.work.removeFirst();

		if (!getThreadProvider().assignWork(work)) {

			// assignment was not possible -- place work in queue
			this.work.addFirst (work);

		}

	}

	/**
	 *		Run thread
	 */
	public void run() {

		// The queue size and availability are read without holding the lock; wake-ups from
		// addWork, alertThreadAvailability and shutdown make the loop check again.
		while (shutdown==false) {

			while (work.size() > 0 && getThreadProvider().isThreadAvailable()) {

				if (shutdown==false) {assignWork();}

			}

			// setToWaiting checks the queue again under the lock, so a notify sent before the
			// wait is not lost.
			if (shutdown==false) {setToWaiting();}

		}

	}

	/**
	 *		Set scheduler thread to waiting
	 */
	public synchronized void setToWaiting() {

		try {

			// Any wake-up simply returns to run(), which checks the queue and the shutdown flag
			// again.
			if (shutdown==false && (work.size() == 0 || !getThreadProvider().isThreadAvailable())) {
				wait();
			}

		} catch (Exception ie) {

			System.out.println("Scheduler not waiting: " + ie.toString());

		}

	}

	/**
	 * Returns the list of current work items
	 *
	 * @return a list containing the status entry of each work object
	 */
	public synchronized ArrayList getCurrentStatus() {
		// Builds a new list on each call, so callers never receive totalWork itself.
		ArrayList al = new ArrayList();

		for (int v=0; v < totalWork.size(); v++) {
             al.add( ((Work)totalWork.get(v)).getStatusEntry());
		}

		return al;
	}

   /**
    * Removes a work entry from the list of current work items
    *
    * @param id the identification number of the statistic
    */
	public void removeStatusItem ( String id ) {
		try {
			// The stored status is deleted before the in-memory entry; if the delete throws, the
			// entry stays in totalWork.
			RegistryDAOFactory.createFactory().createWorkStatusDAO().deleteWorkStatus(id);

			synchronized (this) {
				for (int v=0; v < totalWork.size(); v++) {
					if (((Work)totalWork.get(v)).getObjectID().equals(id)) {
						// we've found a match - remove the statistic
						totalWork.remove(v);
						// Only the first entry with a matching ID is removed.
						break;
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("removeStatusItem: " + ex.toString());
		}
	}

} // SCHEDULER
