/*
 * Logs the start and the completion of every hooked client call at INFO, with thread name,
 * priority and id. The start entry lists each argument, and the completion entry gives the elapsed
 * milliseconds and the return value or an ERROR marker. doPreInvoke pushes a start time onto a
 * deque and doPostInvoke pops the newest one. Nested calls therefore pair innermost first, and a
 * call that begins while another is open is tagged {R}. The deque belongs to this handler instance
 * and is not synchronized.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.util.DebugUtil;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Spy handler - used to emit debug output for thread, start/end time, arguments.
 */
public class WrapperSpyHandler extends WrapperHandler {
	private static final Logger logger_ = Logger.getLogger(WrapperSpyHandler.class.getName());
    
    /**
     * Start times of calls still open; add appends at the tail and removeLast takes from the tail,
     * giving last-in, first-out pairing.
     */
    private Deque<Long> timesStarted_ = new ArrayDeque<Long>(2);
    
    WrapperSpyHandler(SandboxClientInternal client, IProxyResolver resolver) {
    	super(client, resolver);
    }

    /**
     * Appends " (name,priority,[id])", for example " (main,5,[1])" for a thread named main with
     * priority 5 and id 1.
     */
    private static void addThreadInfo(StringBuilder sb) {
    	Thread t = Thread.currentThread();
    	
    	sb.append(" (");
    	sb.append(t.getName());
    	sb.append(',');
    	sb.append(t.getPriority());
    	sb.append(",[");
    	sb.append(t.getId());
    	sb.append("])");
    }
    
    /**
     * Prints object including recursively for collections and arrays.
     * 
     * @param sb
     * @param obj
     * @param level
     */
    private static void addObject(StringBuilder sb, Object obj, int level) {
    	// Collections and Object arrays are expanded element by element, and anything else uses
    	// its string form. For example, an ArrayList holding 1 and an array {2, 3} prints
    	// ArrayList[1, [2, 3]], while an int[] is not an Object[] and prints its default form.
    	if (obj instanceof Collection<?>) {
    		Collection<?> c = (Collection<?>)obj;
    		sb.append(c.getClass().getSimpleName());
    		sb.append('[');
    		boolean first = true;
    		for (Object o : c) {
    			if (first) {
    				first = false;
    			} else {
    				sb.append(", ");
    			}
    			
    			addObject(sb, o, level + 1);
    		}
    		sb.append(']');
    	} else if (obj instanceof Map<?,?>) {
    		sb.append(obj);
    	} else if (obj instanceof Object[]) {
    		Object ca[] = (Object[])obj;
    		sb.append('[');
    		boolean first = true;
    		for (Object o : ca) {
    			if (first) {
    				first = false;
    			} else {
    				sb.append(", ");
    			}
    			
    			addObject(sb, o, level + 1);
    		}
    		sb.append(']');
    	} else {
    		sb.append(obj);
    	}
    }
    
	@Override
	protected void doPreInvoke(Method method, Object[] args) throws ServiceException {
		StringBuilder sb = new StringBuilder("start ");
		// A start time still on the deque means an outer call on this handler has not completed,
		// so this call is marked as re-entrant.
		if (!timesStarted_.isEmpty()) {
			sb.append("{R} ");
		}
		sb.append(method.getName());
		addThreadInfo(sb);
		
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				
				// Each argument goes on its own line, tagged (a0), (a1) and so on in argument
				// order.
				sb.append(DebugUtil.LINE_SEPARATOR).append(" (a").append(i).append(") ");
				
				addObject(sb, arg, 0);
			}
		}
		logger_.info(sb.toString());
		
		// Taken after the start line is built and logged, so the cost of formatting arguments is
		// not counted in the call's time.
		long timeStarted = System.currentTimeMillis();
		timesStarted_.add(timeStarted);
	}
	
	@Override
	protected void doPostInvoke(Method method, boolean errorCaught, Object result) throws ServiceException {
		long methodTime = 0;
		
		try {
			// With no matching start, the exception is logged and methodTime stays 0, so the
			// completion line still prints.
			Long timeStarted = timesStarted_.removeLast();
			methodTime = System.currentTimeMillis() - timeStarted;
		} catch (NoSuchElementException e) {
			logger_.log(Level.SEVERE, "Internal error: no matching start time record for " + method, e);
		}
	
		StringBuilder sb = new StringBuilder("completed ").append(method.getName());
		addThreadInfo(sb);
		sb.append(", ").append(methodTime).append(" ms");
			
		if (errorCaught) {
			sb.append(DebugUtil.LINE_SEPARATOR).append(" ERROR");
		} else {
			// Void methods print no return line, and failed calls print ERROR instead of a return
			// value.
			if (method.getReturnType() != Void.TYPE) {
				sb.append(DebugUtil.LINE_SEPARATOR).append(" Return ");
				
				addObject(sb, result, 0);
			}
		}
		
		logger_.info(sb.toString());
	}
}
