package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Traversal of EObject references implementation.
 *
 */
public class ReferenceTraverser {

	/**
	 * Traverses references of initial collection of EObjects ('rootObjs') based on provided
	 * traversal strategy ('strategy').
	 * The traversal is reference by reference and EObject by EObject. The objects found while processing one level
	 * are processed together in the next level.
	 * @param rootObjs the initial list of objects, this list cannot be modified due to iterating on the collection.
	 * @param strategy the strategy used to evaluate the type of traversal for each reference. Also, whether the traversal should be performed at all.
	 * @param action the action performed on each visited EObject instance depending on traversal type.
	 * @param serializationContext the serialization context used to save the EStore state of proxy objects.
	 * @throws SerializationException 
	 */
	public void traverseReferences(Collection<? extends EObject> rootObjs, IReferenceTraversalStrategy strategy,
			IObjectAction action, SerializationContext<EObject> serializationContext) throws SerializationException {

		// The context holds the full and proxy sets, so across all levels each object gets at most
		// one FULL action.
		ReferenceTraverserContext context = new ReferenceTraverserContext(rootObjs);
		
		// Copied so that 'rootObjs' is only read, never changed.
		Collection<EObject> nextObjs = new ArrayList<EObject>(rootObjs);
		// Breadth first: each pass handles one level and collects the next level into a fresh
		// list.
		while(nextObjs != null && nextObjs.size() > 0) {
			Iterator<EObject> it = nextObjs.iterator();
			nextObjs = new ArrayList<EObject>();
			while(it.hasNext()) {
				EObject obj = it.next();
				// Null entries can come from many-valued references, which are added without a
				// null check.
				if (obj == null) continue;
				
				traverseFullObject(obj, context, strategy, action, serializationContext, nextObjs);
			}
		}
				
		// finally execute action for 'forProxies' objects (these were registered when processing other objects)
		// an object is skipped if it is already in FULL list
		Iterator<EObject> it2 = context.getForProxiesIterator();
		// Null when no proxy was ever registered.
		if (it2 != null) {
			while(it2.hasNext()) {
				EObject forProxy = it2.next();
				// An object registered as a proxy that was later traversed in full gets only the
				// FULL action. Every PROXY action runs after all FULL actions.
				if (!context.isTraversedFull(forProxy)) {
					action.processObject(forProxy, ReferenceTraversalType.PROXY_OBJECT);
				}
			}
		}
	}
	
	/**
	 * Traverses the all EObject references using 'strategy' and executes 'action' on each EObject that should be traversed fully.
	 * The method operates on single EObject ('eobj') at the time and adds to 'moreEObjs' list all the referenced EObject instances
	 * that should be traversed fully.
	 * @param eobj the EObject to traverse or just execute action on it
	 * @param context the traversal context 
	 * @param strategy the strategy used to evaluate the type of traversal for each reference. Also, whether the traversal should be performed at all.
	 * @param action the action performed on each visited EObject instance depending on traversal type.
	 * @param serContext the serialization context used to save the EStore state of proxy objects.
	 * @param moreEObjs the collection to which any referenced EObject that needs to be traversed is added
	 * @throws SerializationException 
	 */
	private void traverseFullObject(EObject eobj, ReferenceTraverserContext context,
			IReferenceTraversalStrategy strategy,
			IObjectAction action, SerializationContext<EObject> serContext, Collection<EObject> moreEObjs) throws SerializationException {
		if (eobj == null) return;
		
		// Proxies are never traversed. Their EStore state is saved only on first registration.
		// Objects that are only registered as proxies through a reference are not saved here.
		if (EObjectUtils.isProxy(eobj)) {
			if (context.addForProxy(eobj)) {
				serContext.saveProxyEStoreState(eobj);
			}
			return;
		}
		
		// this object and its references has been processed already so return
		if (!context.addTraversedFull(eobj)) return;
		
		// The action runs before the object's references are evaluated.
		action.processObject(eobj, ReferenceTraversalType.FULL_OBJECT);
		
		// process the EContainer
		EObject econtainer = eobj.eContainer();
		if (econtainer != null) {
			// The container is handled apart from the reference loop, because container references
			// are skipped there.
			ReferenceTraversalType type = strategy.evalContainerTraversal(eobj, context);
			if (ReferenceTraversalType.FULL_OBJECT.equals(type)) {
				moreEObjs.add(econtainer);
			} else if (ReferenceTraversalType.PROXY_OBJECT.equals(type)) {
				context.addForProxy(econtainer);
			}
		}
		
		// process other references
		for(Iterator<EReference> it = eobj.eClass().getEAllReferences().iterator(); it.hasNext(); ) {
			EReference ref = it.next();
			// we process only forward references, all others will be processed through forward reference to target
			if (ref.isContainer()) continue;

			ReferenceTraversalType type = strategy.evalTraversal(eobj, ref, context);
			if (ReferenceTraversalType.FULL_OBJECT.equals(type)) {
				if (ref.isMany()) {
					List<EObject> targets = (List<EObject>)eobj.eGet(ref);
					for(Iterator<EObject>it2 = targets.iterator(); it2.hasNext(); ) {
						EObject target = it2.next();
						// Targets are added even if they are already queued or traversed.
						// Duplicates and nulls are filtered when they are dequeued.
						moreEObjs.add(target);
					}
				} else {
					EObject target = (EObject)eobj.eGet(ref);
					if (target != null) moreEObjs.add(target);
				}
			} else if (ReferenceTraversalType.PROXY_OBJECT.equals(type)) {
				if (ref.isMany()) {
					List<EObject> targets = (List<EObject>)eobj.eGet(ref);
					for(Iterator<EObject>it2 = targets.iterator(); it2.hasNext(); ) {
						EObject target = it2.next();
						context.addForProxy(target);
					}
				} else {
					EObject target = (EObject)eobj.eGet(ref);
					if (target != null) context.addForProxy(target);
				}
			}
		}
	}

	/**
	 * An action to perform on each visited EObject instance.
	 *
	 */
	public interface IObjectAction {
		
		/**
		 * Performs action on visited EObject under specified reference traversal type.
		 * @param eobj an EObject visited during traversal of EObject references.
		 * @param type the reference traversal type.
		 * @throws SerializationException 
		 */
		void processObject(EObject eobj, ReferenceTraversalType type) throws SerializationException;
	}

}
