package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.util.DebugUtil;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper class that checks for and logs when multiple threads calling client object.
 */
public class WrapperThreadHandler extends WrapperHandler {
	private static final Logger logger_ = Logger.getLogger(WrapperThreadHandler.class.getName());
	
	private Thread opThread_;
	private StackTraceElement opStack_[];
	private int opDepth_;
	
	WrapperThreadHandler(SandboxClientInternal client, IProxyResolver resolver) {
    	super(client, resolver);
    }
    
    /**
     * Verify that only single thread is calling client.
     * 
     * @param method
     * @param args
     * @throws ServiceException
     */
	@Override
	protected void doPreInvoke(Method method, Object[] args) throws ServiceException {
		// Locks on the client object so the check and the marking are atomic across threads.
		synchronized (getClient()) {
			Thread t = Thread.currentThread();
			// A different thread entering while a call is marked in progress is handed to
			// DebugUtil along with the first thread's recorded stack.
			if (opThread_ != null && opThread_ != t) {
				DebugUtil.throwConcurrentThreadError(logger_, getClient(), method.getName(), 
						opThread_, opStack_, t, WrapperThreadHandler.class.getName());
			}

			// Stack of the first call on this thread is kept only when fine logging is on
			boolean recordStack = logger_.isLoggable(Level.FINE);
			if (recordStack && opThread_ != t) {
				opStack_ = t.getStackTrace();
			}
			opThread_ = t;
			opDepth_++;
		}
	}
	
	/**
	 * Mark and methods complete by clearing thread check info.
	 * 
	 * @param method
	 * @param errorCaught
	 * @param result
	 */
	@Override
	protected void doPostInvoke(Method method, boolean errorCaught, Object result) {
		// Clear thread marker
		
		synchronized (getClient()) {
			// Cleared only when the outermost call completes, so after an inner call
			// returns the outer call is still marked.
			if (--opDepth_ <= 0) {
				opDepth_ = 0;
				opThread_ = null;
				opStack_ = null;
			}
		}
	}
}
