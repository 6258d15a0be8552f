/*
 * Maps each EMF notification event type to the handler that records it on the change tracker
 * passed to the constructor. The constructor builds the table once, so every handler shares that
 * tracker. Each lookup returns the same handler instance for its event type rather than a new one
 * per call. Resolve and adapter-removal events go to a handler that does nothing, and SET and
 * UNSET share one handler. Any other event type makes the lookup throw a RuntimeException.
 */
package com.melreza.xmeta.client.crud.tracker.handler;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.handler.impl.AddManyNotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.impl.AddNotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.impl.MoveNotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.impl.NoopNotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.impl.RemoveManyNotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.impl.RemoveNotificationHandler;
import com.melreza.xmeta.client.crud.tracker.handler.impl.SetUnsetNotificationHandler;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;

public class NotificationHandlerFactory
{
   private static final Logger logger_ = Logger.getLogger(NotificationHandlerFactory.class.getName());

   /**
    * Keyed by the boxed Notification event-type constant. It is filled only in initializeHandlers,
    * so its contents stay fixed after construction.
    */
   private HashMap<Integer,INotificationHandler> handlers_ = new HashMap<Integer,INotificationHandler>();
   private XMetaChangeTracker changeTracker_ = null;
   
   public NotificationHandlerFactory(XMetaChangeTracker tracker)
   {
      changeTracker_ = tracker;
      // Must run after changeTracker_ is assigned, because each handler captures the tracker when
      // it is built; reversing the order would hand them null.
      initializeHandlers();
   }
   
   private void initializeHandlers()
   {
      NoopNotificationHandler noopHandler = new NoopNotificationHandler();
      handlers_.put(Notification.RESOLVE, noopHandler);            // Ignore resolve events (fired when EMF resolves proxy objects)
      handlers_.put(Notification.REMOVING_ADAPTER, noopHandler);   // Ignore adapter removal events
      handlers_.put(Notification.ADD, new AddNotificationHandler(changeTracker_));
      handlers_.put(Notification.ADD_MANY, new AddManyNotificationHandler(changeTracker_));
      handlers_.put(Notification.REMOVE, new RemoveNotificationHandler(changeTracker_));
      handlers_.put(Notification.REMOVE_MANY, new RemoveManyNotificationHandler(changeTracker_));
      handlers_.put(Notification.MOVE, new MoveNotificationHandler(changeTracker_));

      SetUnsetNotificationHandler setunsetHandler = new SetUnsetNotificationHandler(changeTracker_);
      handlers_.put(Notification.SET, setunsetHandler);
      handlers_.put(Notification.UNSET, setunsetHandler);
   }

   /**
    * Despite the name, this returns the shared handler registered for the event type rather than
    * creating one. For an unregistered type, handleUnknownEvent throws, so callers get an
    * exception rather than null.
    */
   public INotificationHandler createNotificationHandler(final Notification notification)
   {
      Integer eventType = new Integer(notification.getEventType());
      INotificationHandler handler = handlers_.get(eventType);
      if (handler == null)
      {
         handleUnknownEvent(notification);
         return null;
      }

      return handler;
   }

   private static void handleUnknownEvent(Notification notification)
   {
      // The feature is cast and asked for its name while the message is built. A notification
      // whose getFeature() is null therefore throws a NullPointerException here.
      String msg = "Unexpected event type " + notification.getEventType()
              + " received by " + NotificationHandlerFactory.class.getName()
              + " for feature " + ((EStructuralFeature) notification.getFeature()).getName() + "of object " + notification.getNotifier();
      if (logger_.isLoggable(Level.FINE))
      {
         logger_.fine(msg);
      }
      // The message is logged only at FINE but always thrown, so an unmapped event type stops the
      // processing of that notification.
      throw new RuntimeException(msg);
   }
   
   public XMetaChangeTracker getChangeTracker()
   {
      return changeTracker_;
   }
}
