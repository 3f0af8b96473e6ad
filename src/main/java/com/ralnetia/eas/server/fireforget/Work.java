/*
 * Holds one deferred method call: a target object, a method name and arguments, plus the user,
 * action, times and status shown in work listings. doWork finds the method by reflection, records
 * a Started row through WorkStatusDAO, invokes the method, then updates that row to Completed or
 * Failed. Times are milliseconds since the epoch kept as strings.
 */
package com.ralnetia.eas.server.fireforget;

import com.ralnetia.eas.server.EASWorkStatus;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.WorkStatusDAO;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.rmi.server.UID;
import java.util.Date;
import java.util.StringTokenizer;

/*
 * Class:       Work
 * Description : This class stores all the data required for executing a
 *               command
 */


public class Work {

	private String userID = null;
	private String objectID = new String("");
	private String startTime = Long.toString(new java.util.Date().getTime());
	private String finishTime;
	private String status = new String("Pending");
	private String actionName = null;
	private Object object = null;
	private String methodName = null;
	private Object[] args = null;
    private Object result = null;
    private Method fireMethod = null;
    private boolean passProcessID = false;

	public Work() {
		StringTokenizer st = null;
		// The id comes from a fresh UID that is URL-encoded and then stripped of its '%' signs by
		// joining the tokens between them, so the id holds no '%'.
		st = new StringTokenizer( new String(URLEncoder.encode(new UID().toString())),"%",false );
		while (   st.hasMoreTokens() ) {
			objectID = (new StringBuffer (objectID).append(st.nextToken())).toString();
		}
	}

	public Object getResult() {
	      return result;
	    }
	public String getObjectID() {
	      return objectID;
	    }
	public String getUserID() {
	      return userID;
	}
	public void setUserID(String userID) {
	      this.userID = userID;
	}
	public String getActionName() {
	      return actionName;
	}
	public void setActionName(String actionName) {
	      this.actionName = actionName;
	}

	public String getStartTime() {
			return startTime;
	}
	public void setStartTime(String startTime) {
	      this.startTime = startTime;
	}
	public String getFinishTime() {
		// Until a finish time is set this returns the time of the call, so the Started record
		// written by doWork carries that moment as its finish time.
		if (finishTime == null) {
			return Long.toString(new java.util.Date().getTime());
		}
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
	   this.finishTime = finishTime;
	}
    public void setObject(Object object) {
        this.object = object;
    }
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    public void setArguments(Object[] args) {
        this.args = args;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
	public String[] getStatusEntry() {
		// The entry order is user, id, action, start time, finish time, status.
		String[] retVal = {getUserID(),getObjectID(),getActionName(),getStartTime(),getFinishTime(),getStatus()};
	                return retVal;
	}
    public void setWorkNeedsProcessID(boolean passProcessID) {
        this.passProcessID = passProcessID;
    }

    public boolean getWorkNeedsProcessID() {
        return passProcessID;
    }



    public boolean doWork() {
	boolean foundMethod = false;
	try
	{
	RegistryDAOFactory daoFactory = RegistryDAOFactory.createFactory();
	WorkStatusDAO workStatusDAO = daoFactory.createWorkStatusDAO();
	// Object.toString is the fallback; the loop takes the first public method whose name and
	// parameter count match, ignoring parameter types, so same-arity overloads are chosen by
	// getMethods order.
	fireMethod = Class.forName("java.lang.Object").getMethod("toString");
	Method[] objectMethods = object.getClass().getMethods();
	for (int i = 0; i < objectMethods.length; i++) {
	    if (objectMethods[i].getName().equals(methodName)
	        && objectMethods[i].getParameterTypes().length == args.length) {
	        fireMethod = objectMethods[i];
		foundMethod = true;
		break;
	    }
	}
        setStatus("Started");
        setStartTime(Long.toString(new java.util.Date().getTime()));
        workStatusDAO.createWorkStatus(new EASWorkStatus(getObjectID(),getUserID(),getActionName(),
                               getStartTime(),getFinishTime(),getStatus()));
        // With the process-id option set, a String first argument is overwritten with this work's
        // id before the call.
        if (getWorkNeedsProcessID() && (args[0] instanceof String)) {
             args[0] = getObjectID();
	}

        try {
          // If no method matched, toString is invoked with these args: an empty array succeeds and
          // the row says Completed though false is returned, while any arguments make invoke throw
          // and the row says Failed.
          result  = fireMethod.invoke(object,args);
          setFinishTime(Long.toString(new java.util.Date().getTime()));
          setStatus("Completed");
          workStatusDAO.updateWorkStatus(new EASWorkStatus(getObjectID(),getUserID(),getActionName(),
                                 getStartTime(),getFinishTime(),getStatus()));
        } catch(Exception e) {
          setFinishTime(Long.toString(new java.util.Date().getTime()));
          setStatus("Failed");
          workStatusDAO.updateWorkStatus(new EASWorkStatus(getObjectID(),getUserID(),getActionName(),
                                 getStartTime(),getFinishTime(),getStatus()));
          foundMethod = false;
        }
	}
	catch
	(Exception e)
	{
	    System.out.println("doWork: "+e.toString());
	    foundMethod = false;
	}
          // A session passed as the second argument is disconnected after the call whether it
          // succeeded or not; the result is true only when a matching method was found and ran
          // without throwing.
          if (args != null && args.length > 1 && args[1] instanceof  ISession) {
      	    ((ISession)args[1]).disconnect();
      	  }
        return foundMethod;
  }

}
