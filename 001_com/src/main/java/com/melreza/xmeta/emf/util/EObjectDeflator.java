/*
 * Turns XMeta-store EObjects back into proxies. deflate checks the options and builds the
 * candidate set: just the given objects under ROOT_ONLY, otherwise whatever getAllContainedObjects
 * returns for each of them. It wraps the options and the set in a DeflationContext and visits each
 * candidate. For a store-backed candidate with an id, doDeflation marks it DEFLATING, nulls its
 * attributes, unlinks its references and its container link, then setupProxy configures the store
 * and marks it PROXY. Whether a given link may be cut depends on the other end being a proxy, on
 * opposite or containment settings, and on membership in the shared candidate set.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.option.DeflationStrategy;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class EObjectDeflator
{
	/**
	 * Both option checks run before any object is touched, so a rejected call changes nothing; the
	 * eobjects collection itself is not checked and a null one fails inside getDeflationSet.
	 */
	public static void deflate( Collection eobjects,
			InternalDeflateOptions options ) throws InvalidParameterException
	{
		if ( options == null )
			throw new InvalidParameterException( "options argument cannot be null" );
		if ( options.getProxyResolver() == null )
			throw new InvalidParameterException(
					"Proxy resolver option cannot be null" );

		Set deflationSet = getDeflationSet( eobjects, options );

		DeflationContext context = new DeflationContext( options, deflationSet );
		deflate_( context );
	}

	private static void deflate_( DeflationContext context )
	{
		// Objects that are not XMetaEStoreEObjectImpl are skipped here but stay in the context
		// set, so referenceCanBeDisconnected still treats them as candidates.
		Iterator it = context.getDeflationCandidates().iterator();
		while ( it.hasNext() )
		{
			EObject eo = (EObject) it.next();
			if ( eo instanceof XMetaEStoreEObjectImpl )
				doDeflation( context, (XMetaEStoreEObjectImpl) eo );
		}
	}

	private static void doDeflation( DeflationContext context,
			XMetaEStoreEObjectImpl deflationCandidate )
	{
		// Only objects whose store is an XMetaEStoreImpl are deflated, because setupProxy casts
		// eStore() to that type.
		if ( deflationCandidate instanceof XMetaEStoreEObjectImpl
				&& deflationCandidate.eStore() instanceof XMetaEStoreImpl )
		{
			String rid = null;
			try
			{
				rid = ECoreUtils.getEObjectId( deflationCandidate );
			}
			catch (IdAttributeNotFoundException e)
			{

			}
			// The id later becomes the store's owner URI, so an object without an id attribute or
			// with a null id is returned from untouched, its state unchanged.
			if ( rid == null )
				return;

			// set state to DEFLATION so we get notified when the reference is
			// set.
			deflationCandidate.setState( XMetaEStoreState.DEFLATING );

			// remove the values for the attributes (from resource)
			clearAttributes( deflationCandidate );

			// remove all values for the references (from resource)
			disconnectReferences( context, deflationCandidate );

			// Runs only after attributes and references are cleared, so the object reaches PROXY
			// already emptied.
			setupProxy( context, deflationCandidate, rid );
		}
	}

	/**
	 * Every candidate in one deflate call gets the same resolver, strategy and for-update flag
	 * from the shared options; an owner URI already on the store is kept and rid is used only when
	 * none is set.
	 */
	private static void setupProxy( DeflationContext context,
			XMetaEStoreEObjectImpl deflationCandidate, String rid )
	{
		XMetaEStoreImpl eStore = (XMetaEStoreImpl)deflationCandidate.eStore();
		eStore.setProxyResolver( context.getOptions().getProxyResolver() );
		eStore.setProxyStrategy( context.getOptions().getProxyStrategy() );
		eStore.setInflateForUpdate( context.getOptions().getForUpdateOption() );
		if ( eStore.getOwnerURI() == null ) // don't override value previously set
			eStore.setOwnerURI( rid );
		// set state of object to PROXY (last thing)
		deflationCandidate.setState( XMetaEStoreState.PROXY );
	}

	/**
	 * Always returns a new HashSet, so duplicates in the input collapse and the caller's
	 * collection is not modified; outside ROOT_ONLY only the getAllContainedObjects results are
	 * added, so whether each root is included depends on that call.
	 */
	private static Set getDeflationSet( Collection objects,
			InternalDeflateOptions options )
	{
		if ( options.getDeflationStrategy() == DeflationStrategy.ROOT_ONLY )
			return new HashSet( objects );

		Set s = new HashSet( objects.size() );
		for ( Iterator i = objects.iterator(); i.hasNext(); )
		{
			EObject eo = (EObject) i.next();
			// any contained object that is already a proxy will not need to
			// be deflated
			Collection c = ECoreUtils.getAllContainedObjects( eo, false,
					null, true );
			s.addAll( c );
		}
		return s;
	}

	private static void clearAttributes( EObject deflationCandidate )
	{
		// getEAllAttributes includes inherited attributes, so every attribute the class has is set
		// to null, not just those it declares.
		EList eattrs = deflationCandidate.eClass().getEAllAttributes();
		Iterator iter = eattrs.iterator();
		while ( iter.hasNext() )
		{
			EAttribute eattr = (EAttribute) iter.next();
			deflationCandidate.eSet( eattr, null );
		}
	}

	/**
	 * Walks every reference, inherited ones included, skipping null single values; the container
	 * link is handled last and separately because the containing reference belongs to the
	 * container's class.
	 */
	private static void disconnectReferences( DeflationContext context,
			XMetaEStoreEObjectImpl deflationCandidate )
	{
		EList erefs = deflationCandidate.eClass().getEAllReferences();
		Iterator iter = erefs.iterator();
		while ( iter.hasNext() )
		{
			EReference eref = (EReference) iter.next();
			Object current = deflationCandidate.eGet( eref );
			if ( current == null )
				continue;

			if ( eref.isMany() )
			{
				// The list is copied because disconnectReference removes from the live list, and
				// iterating that list while removing from it would skip elements or fail.
				List related = new ArrayList( (List) current );
				for ( Iterator iterator = related.iterator(); iterator.hasNext(); )
				{
					EObject eo = (EObject) iterator.next();
					disconnectReference( context, deflationCandidate, eref, eo );
				}
			}
			else
			{
				disconnectReference( context, deflationCandidate, eref,
						(EObject) current );
			}
		}
		disconnectEContainer( context, deflationCandidate );
	}

	/**
	 * The link is cut from the container's side by removing the candidate from the container's
	 * containing reference; a proxy container is set to INFLATING for the removal and then put
	 * back to the state setState returned.
	 */
	private static void disconnectEContainer( DeflationContext context,
			XMetaEStoreEObjectImpl deflationCandidate )
	{
		if ( deflationCandidate.eContainer() != null )
		{
			EObject container = deflationCandidate.eContainer();
			EReference containerReference = (EReference) deflationCandidate.eContainingFeature();
			XMetaEStoreState savedState = null;
			if ( ECoreUtils.isProxy( container ) )
			{
				savedState = ((XMetaEStoreEObjectImpl) container).setState( XMetaEStoreState.INFLATING );
			}
			disconnectReference( context, container, containerReference,
					deflationCandidate );
			if ( savedState != null )
			{
				((XMetaEStoreEObjectImpl) container).setState( savedState );
			}
		}
	}

	/**
	 * Does nothing unless referenceCanBeDisconnected agrees, so a rejected link keeps its value on
	 * the candidate.
	 */
	private static void disconnectReference( DeflationContext context,
			EObject deflationCandidate, EReference reference,
			EObject referencedObject )
	{
		if ( referenceCanBeDisconnected( context, reference, referencedObject ) )
		{
			XMetaEStoreState savedState = null;
			// The casts below assume the referenced object is an XMetaEStoreEObjectImpl whenever
			// this condition holds, and its previous state is restored once the value is removed.
			if ( (ECoreUtils.isProxy( referencedObject ) && reference.getEOpposite() != null)
					|| reference.isContainment() )
			{
				// need to temporarily set the object to be deflating, so on
				// notification, the reference to the deflation candidates won't
				// cause the object to be loaded
				savedState = ((XMetaEStoreEObjectImpl) referencedObject).setState( XMetaEStoreState.DEFLATING );
			}

			if ( reference.isMany() )
			{
				List l = (List) deflationCandidate.eGet( reference );
				l.remove( referencedObject );
			}
			else
			{
				deflationCandidate.eSet( reference, null );
			}

			if ( savedState != null )
			{
				((XMetaEStoreEObjectImpl) referencedObject).setState( savedState );
			}
		}
	}

	/**
	 * Proxy targets and one-way non-containment references are always cut. A loaded target with an
	 * opposite or via containment is cut only if it is itself a candidate; for example, under
	 * ROOT_ONLY a link to a loaded child that was not passed in stays.
	 */
	private static boolean referenceCanBeDisconnected(
			DeflationContext context, EReference eReference,
			EObject referencedObject )
	{
		boolean result = false;
		if ( ECoreUtils.isProxy( referencedObject ) )
		{
			result = true;
		}
		else if ( eReference.getEOpposite() == null
				&& !eReference.isContainment() )
		{
			result = true;
		}
		else
		{
			if ( context.getDeflationCandidates().contains( referencedObject ) )
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Holds the options and candidate set for one deflate call; the set is stored as given and
	 * read by every step of that call.
	 */
	private static class DeflationContext
	{
		private InternalDeflateOptions options_;
		// note: getAllContainedObjects only walk
		// Eobjects -- not proxies -- so the shadow
		// resource doesn't get walked.
		private Set deflationCandidates_;

		public DeflationContext( InternalDeflateOptions options,
				Set deflationCandidates )
		{
			options_ = options;
			deflationCandidates_ = deflationCandidates;
		}

		public Set getDeflationCandidates()
		{
			return deflationCandidates_;
		}

		public InternalDeflateOptions getOptions()
		{
			return options_;
		}
	}
}
