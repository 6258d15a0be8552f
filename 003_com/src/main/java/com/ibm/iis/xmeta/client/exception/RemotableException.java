package com.ibm.iis.xmeta.client.exception;

import com.ibm.xmeta.util.config.AbstractConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An exception to be used to propagate stacks of exceptions across RMI boundaries.<br>
 * If the causing exception is of type Serializable, then we will send this exception.  If not,
 * then will send a RemotableExceptionCause object, which contains the same info as the original on
 * all exceptions that it wraps, including its message, stack and #toString.
 *
 */


public class RemotableException extends Exception implements Serializable{
    
    private static final long serialVersionUID = 8637808846163452282L;
    
    private static final String NO_CAUSE = "NO_CAUSE";
    private static final String SERIALIZABLE = "SERIALIZABLE";
    private static final String NOT_SERIALIZABLE = "NOT SERIALIZABLE";
    
    /** the wrapped cause*/
    private transient Throwable cause_ = null;
    
    /**
     * Default constructor.
     */
    public RemotableException() {
        super();
    }
    
    /**
     * Constructor supplying only a message for this exception.
     * @param message error message.
     */
    public RemotableException(String message) {
        super(message);
    }
    
    /**
     * Constructor supplying a message for this exception along with the
     * cause that chained up to this point.
     * @param message error message.
     * @param cause for the exception.
     */
    public RemotableException(String message, Throwable cause) {
        super(message);
        this.setCause(cause);
    }

    /**
     * Constructor supplying only a cause for this exception.
     * @param cause for the exception.
     */
    public RemotableException(Throwable cause) {
        this.setCause(cause);
    }
    
    /**
      * Returns the cause of this exception (the throwable that caused 
      * this throwable to get thrown), or null if the cause is 
      * nonexistent or unknown. 
      * @see java.lang.Throwable#getCause()
      */
     @Override
    public Throwable getCause() {
       return cause_;
     }
     
     /**
      * Initializes the cause of this throwable to the specified value 
      * (which is typically a throwable that caused this throwable to 
      * get thrown). 
      * @see java.lang.Throwable#initCause(java.lang.Throwable)
      */
     @Override
    public Throwable initCause(Throwable cause) {
         // Mirror the definition of Throwable.initCause
         if (cause_ != null)
             throw new IllegalStateException("You cannot change the cause!");
         if (cause == this)
             throw new IllegalArgumentException("Self-causation not permitted");
         cause_ = cause;
         return this;
     }
     
     
    /**
     * Get the chained up messages of this exception along with wrapped exceptions.
     * @return the message of this exception and all of its wrapped causes, each on a separate
     * line.
     */
    public String getChainedMessage() {
        String lineSeparator = AbstractConfiguration.getLineDelimiter();
        StringBuilder result = new StringBuilder();
        Throwable tempThrowable = this;
        
        do {
            // Show the message of this exception and its causes.
            result.append(tempThrowable.getMessage()).append(lineSeparator);
           
            if (tempThrowable.getCause() != null) 
                result.append("Caused by:").append(lineSeparator);
            
            tempThrowable = tempThrowable.getCause();
        } while (tempThrowable != null);
        
        return result.toString();
    }
    
    /**
     * Sets the cause.
     * @param cause to set.
     */
    private void setCause( final Throwable cause ) {
        cause_ = cause;
    }

    /**
     * Writes the cause as its class name, a serializable proxy and, if possible,
     * the serialized original cause.
     */
    private void writeObject(ObjectOutputStream s)
    throws java.io.IOException {
        // Always perform default serialization first
        s.defaultWriteObject();
        
        
        if (cause_ != null) {
            // Write the class name of the original cause
            s.writeObject(cause_.getClass().getName());
            
            // Create a proxy version of the cause to use if all else fails.
            // this version is guaranteed to be serializable.
            RemotableExceptionCause dummyCause = new RemotableExceptionCause(cause_);
            
            // Write the proxy cause of the original cause
            s.writeObject(dummyCause);
            
            // Okay first we set cause_ to null so that we don't trigger some serialization loop
            if (cause_ instanceof RemotableException)
                ((RemotableException) cause_).setCause(null);
            
            try {
                // Always serialize the original cause first to a byte array.
                byte[] bytes = objectToByteArray(cause_);

                // Indicate the cause is serializable
                s.writeObject(SERIALIZABLE);
                
                // write the cause 
                s.writeObject(bytes);
                
            } catch (IOException e) {
                // The cause is not serializable
                s.writeObject(NOT_SERIALIZABLE);
            }
            
            // Lastly, reset the cause to what it was
            if (cause_ instanceof RemotableException)
                ((RemotableException) cause_).setCause(dummyCause.getCause());
        }
        else {
            // The cause is null
            s.writeObject(NO_CAUSE);
        }
    }

    /**
     * Reads the cause written by writeObject, falling back to the proxy cause
     * if the original cause cannot be restored.
     */
    private void readObject(ObjectInputStream s)
    throws IOException,
           ClassNotFoundException
    {
        // Always do default serialization first.
        s.defaultReadObject();

        // Read the original exception class name.
        String causeClassName = (String)s.readObject();

        if (causeClassName.equals(NO_CAUSE)) {
            cause_ = null;
        }
        else {
            // Read the generic proxy cause.
            RemotableExceptionCause dummyCause = (RemotableExceptionCause)s.readObject();
            
            // Read the serializable status
            String serializableStatus = (String)s.readObject();

            if (serializableStatus.equals(NOT_SERIALIZABLE)) {
                // Use the proxy cause in place of the original cause.
                cause_ = dummyCause;
            } 
            else if (serializableStatus.equals(SERIALIZABLE)) {
                try {
                    // Read the bytes of the original cause.
                    byte[] originalCauseBytes = (byte[])s.readObject();

                    // Fails if the original class is not available here.
                    Class.forName(causeClassName);

                    // If that does not fail, we attempt
                    // to deserialize the original cause
                    // so that the type of the original throwable
                    // is preserved.
                    Throwable cause = objectFromByteArray(originalCauseBytes);
                    
                    // To replicate the behavior of this exception, set its cause
                    // to the one we got from the dummyCause.
                    if (cause instanceof RemotableException)
                        ((RemotableException)cause).setCause(dummyCause.getCause());
                    
                    // Now store the original cause.
                    cause_ = cause;
                } catch (IOException e) {
                    // Proxy is the last line of defense
                    // if the original exception cannot be
                    // reconstructed on the client.
                    e.printStackTrace();
                    cause_ = dummyCause;
                } catch (ClassNotFoundException cnfe) {
                    // Proxy is the last line of defense
                    // if the original exception class is not
                    // found.
                    cause_ = dummyCause;
                }
            } 
            else {
                // There is something wrong with the serialization of the cause (an expected value is SERIALIZABLE or NOT_SERIALIZABLE).
                throw new IOException("Invalid cause serialization status: " + serializableStatus);
            }
        }
    }
    
    /**
     * Creates an object from its byte representation.
     * 
     * @param woBytes the byte representation of the object
     * @return the object contained in the array of bytes.
     * @throws IOException if there was an issue de-serializing
     * @throws ClassNotFoundException if the original object defintion cannot be found
     */
    private Throwable objectFromByteArray(byte[] woBytes)
            throws IOException,
                   ClassNotFoundException {
        // Get the bytes of the object
        ByteArrayInputStream bais = new ByteArrayInputStream(woBytes); 
        
        // Deserialize the object
        ObjectInputStream ois = new ObjectInputStream(bais); 
        Object o = ois.readObject(); 
        
        // Return the object
        return (Throwable)o;
    }
    
    /**
     * Get the byte[] representation of the Object passed in.
     * @param objectToWrite to serialize
     * @return serialized version of the object passed in
     * @throws IOException if there is a problem with streaming the object input
     */
    private byte[] objectToByteArray(Throwable objectToWrite) 
    throws IOException {
        byte[] content;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream obj_out = new ObjectOutputStream(baos);
        obj_out.writeObject(objectToWrite);
        obj_out.flush();
        obj_out.close();
        
        baos.close();
        
        // Get the bytes representing the object.
        content = baos.toByteArray();
        
        return content;
    }

    /**
     * Clone this exception but without a "cause" exception.
     * @return this exception, without a cause.
     * @throws CloneNotSupportedException
     */
    public RemotableException cloneWithoutCause() throws CloneNotSupportedException {
        RemotableException re = (RemotableException) super.clone();
        re.cause_ = null;
        return re;
    }
}
