package com.ibm.xmeta.diagnostic.event;

/**
 * Notify listeners that a message has occured.  Typically 
 * these types of event contain only the message and are fired 
 * when a new message is ready to be displayed on the view.
 */
public class MessageEvent implements IEvent
{
    private String message_;

    /**
     * The message is stored as given; null is accepted and returned unchanged.
     */
    public MessageEvent(String message)
    {
        message_=message;
    }


    public String getMessage()
    {
        return message_;
    }
}
