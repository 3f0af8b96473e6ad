/*
 * Keeps a fixed pool of 50 worker threads, all created by the constructor and held both in an idle
 * queue and in a list of every thread. assignWork takes the head of the idle queue, returnToQ
 * appends a thread back, and shutdown tells each thread to stop.
 */
package com.ralnetia.eas.server.fireforget;

import java.util.ArrayList;
import java.util.LinkedList;

public class ThreadPoolManager {
	private static final int POOL_SIZE = 50;
	private int poolSize = POOL_SIZE;
	private int availableThreads = 0;
        private ArrayList totalThreads = new ArrayList();
	private boolean shutdown = false;
	private LinkedList list = new LinkedList();

	private WorkScheduler threadRequester = null;
	public ThreadPoolManager(WorkScheduler threadRequester){
		this.threadRequester = threadRequester;
		for(int i = 0; i < poolSize; i++){
			WorkerThread t = new WorkerThread(this);
			list.add(t);
                        totalThreads.add(t);
		}
	}
	public void signalAvailable(){
		threadRequester.alertThreadAvailability();
	}
	public boolean isThreadAvailable(){
          return list.size()>0?true:false;
        }
	public synchronized void shutdown(){
		shutdown = true;
                for(int i=0; i < totalThreads.size(); i++) {
                  ((WorkerThread)totalThreads.get(i)).shutdown();
                }
	}

	public boolean getShutdown(){
		return shutdown;
	}
	public synchronized void returnToQ(WorkerThread t){
		list.add(t);
	}
	public synchronized boolean assignWork(Work w){
	     // The idle queue must not be empty here, since LinkedList.removeFirst throws
	     // NoSuchElementException then; isThreadAvailable reports whether it holds any thread.
	     WorkerThread wt = (WorkerThread)list.removeFirst();
             if(!wt.lock()) {
               //thread not available, put it back at the head of the queue.
               list.addFirst(wt);
               return false;
             } else {
		wt.assignWork(w);
		return true;
             }
	}
}
