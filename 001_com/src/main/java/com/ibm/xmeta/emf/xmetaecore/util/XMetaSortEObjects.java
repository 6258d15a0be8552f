/*
 * Sorts the contents of one XMI model file of a kind chosen on the command line and writes them to
 * a new file next to the input. The three kinds are annotation sets, asset closure rules and
 * identity definitions. Control runs from main through launchSortObjectSupportTask, which
 * validates the two arguments, loads and checks the input, creates the output resource, sorts with
 * one of the inner comparators and saves. Every comparator orders elements by the string form of
 * the EcoreUtil URI of the model element each one refers to. The static modelResource is the
 * shared state, so createResource must run before contents are added to it and before it is saved.
 */
package com.ibm.xmeta.emf.xmetaecore.util;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class XMetaSortEObjects {

    /**
     * Output resource of the current run; it is null until createResource assigns it, and because
     * it is static each call replaces the previous one.
     */
    private static Resource modelResource = null;    
    
    /**
     * Expects args[0] to be one of three exact, case-sensitive options and args[1] to be the input
     * path. Adding loaded roots to modelResource moves them out of the input resource, since an
     * EMF object belongs to one resource's contents at a time.
     */
    public void launchSortObjectSupportTask (String[] args)
    {
    	String fileName = null;
    	String extentionName = null;
    	AnnotationSet resourceContent = null;
    	AssetClosureRules sortedAssetClosureRules=null;
		IdentityDefinitionSet sortedIdentityDefinitionSet = null;
		// Only EmfUtilityException from the loaders is caught here; runtime exceptions such as a
		// bad cast during sorting propagate to the caller.
		try {
//			/ syntax validation to check there are exactly two arguments
			if (!validate(args))
				return;
			if ("-xmetaannotation".equals(args[0])) {
			// A second argument starting with "-" is taken as a misplaced option, so fileName
			// stays null and the usage is printed below.
			if (!args[1].startsWith("-")) {
					fileName = args[1];		    	
					AnnotationSet annotationset = loadAnnotationSetFromXmiFile(new File(fileName));
					extentionName = "xmetaannotation";
					createResource(fileName, extentionName);
//					/ The sorting of the Annotations
					resourceContent = sortXMetaAnnotations(annotationset);	
					modelResource.getContents().add(resourceContent); 
				}

			}else if ("-xmetaimportexport".equals(args[0])) {
				if (!args[1].startsWith("-")) {
					fileName = args[1];		    	
					AssetClosureRules assetClosureRules = loadAssetClosureRulesFromXmiFile(new File(fileName));
					extentionName = "xmetaimportexport";
					createResource(fileName, extentionName);
//					/ The sorting of the ImpportExport Rules
					sortedAssetClosureRules = sortXMetaImportExport(assetClosureRules);	
					modelResource.getContents().add(sortedAssetClosureRules);
				}

			}else if ("-xmetaidentity".equals(args[0])) {
				if (!args[1].startsWith("-")) {
					fileName = args[1];		    	
					// The identity file's roots are used unchecked; each one is cast to
					// IdentityDefinitionSet inside ComparerEClass during the sort.
					EList identityDefinition = loadIdentityDefinitionFromXmiFile(new File(fileName));
					extentionName = "xmetaidentity";
					createResource(fileName, extentionName);
//					/ The sorting of the identities
					List sortted = sortSortXMetaIdentities(identityDefinition);
					// sortted is a separate ArrayList, so moving its elements out of the input
					// contents list does not disturb the list being added.
					modelResource.getContents().addAll(sortted);
					}

				}
				// Reached with null for an unknown option or a path beginning with "-"; in both
				// cases modelResource is never created, so returning here avoids saving nothing.
				if (fileName == null) {
					printGenerateUsage();
					return;
				}
				try 	{
				    // On an IOException the stack trace is printed and the success message is
				    // skipped.
				    modelResource.save(Collections.EMPTY_MAP);
				} catch (IOException e) 	{
				    e.printStackTrace();
				    return;
				}
	    }catch (EmfUtilityException e) 	{	        
			e.printStackTrace();
			return;
		}
	    System.out.println("Sorted Successfully");
	}
    
    /**
     * Builds the output path by cutting "." plus the extension length from the end, whatever those
     * characters are. For example, "/tmp/a.xmetaidentity" loses 14 characters and becomes
     * "/tmp/a_file_sorted.xmetaidentity". A name shorter than that suffix makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private static void createResource(String fileName, String extentionName)
    {
    	
    	String outDir = fileName.substring(0, fileName.length() - ("." + extentionName).length());
    	String outLocation = outDir.concat("_file_sorted."+ extentionName);

//    	/ Register the default resource factory -- only needed for stand-alone!
    	Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(extentionName, new XMIResourceFactoryImpl());         
    	// The extension registration above makes createResource return an XMI resource. The
    	// XMLResourceImpl cast on the next lines depends on that.
    	ResourceSet resourceSet = new ResourceSetImpl();
//		/ Create the resource for the sorted output file.
    	modelResource = resourceSet.createResource(URI.createFileURI(new File(outLocation).getAbsolutePath()));
		// write the output as UTF-8
		((XMLResourceImpl) modelResource).setEncoding("UTF-8");
    }
    
    /**
     * Sorts the set's annotations in place and returns the same set. Sorting happens in a detached
     * BasicEList, and the containment list is then cleared and refilled in the new order. This
     * keeps Collections.sort's element-by-element writes off the unique EMF list.
     */
    public static AnnotationSet sortXMetaAnnotations(AnnotationSet annotationSet)
	{
	   EList annotationList = annotationSet.getAnnotations();
	   EList annotation = new BasicEList();
	    
	   Iterator itr = annotationList.iterator();    	    
	  
	    // An instance is needed only because the comparators are inner, non-static classes.
	    XMetaSortEObjects xMetaSortEObjects = new XMetaSortEObjects();       
	    Annotation Resultannotation = null;
	     while (itr.hasNext()) 
	     {
	         Resultannotation = (Annotation)itr.next();	      
	         annotation.add(Resultannotation);
	     } 
	     // Collections.sort is stable, so annotations the comparator treats as equal keep their
	     // file order.
	     Collections.sort(annotation, xMetaSortEObjects.new ComparerEModelElement());
	  	     
	     annotationSet.getAnnotations().clear();
		 annotationSet.getAnnotations().addAll(annotation);
		return annotationSet;
	}
    
    /**
     * Forward and inverse rules are sorted independently with the same copy, sort, clear and
     * refill scheme. The same AssetClosureRules object is returned, now reordered.
     */
    public static AssetClosureRules sortXMetaImportExport(AssetClosureRules assetClosureRules)
    {    
       EList forwardReferenceList = assetClosureRules.getForwardReferenceRules();
       EList inverseReferenceRulesList = assetClosureRules.getInverseReferenceRules();
       EList forwardReference = new BasicEList();
       EList inverseReference = new BasicEList();      
    
       Iterator itr  = forwardReferenceList.iterator();
       XMetaSortEObjects xMetaSortEObjects = new XMetaSortEObjects();
       ForwardReferenceRule ResultForwardReference = null;
         while (itr.hasNext()) 
         {
             ResultForwardReference = (ForwardReferenceRule)itr.next();
             forwardReference.add(ResultForwardReference);
         }         
         Collections.sort(forwardReference, xMetaSortEObjects.new ComparerForwardReference());     
       
        Iterator it  = inverseReferenceRulesList.iterator();
        InverseReferenceRule ResultInverseReference = null;
        while (it.hasNext())
        {
        	 ResultInverseReference = (InverseReferenceRule)it.next();
        	 inverseReference.add(ResultInverseReference);
        }
        Collections.sort(inverseReference, xMetaSortEObjects.new ComparerInverseReference());
         
	     assetClosureRules.getForwardReferenceRules().clear();
	     assetClosureRules.getForwardReferenceRules().addAll(forwardReference);	    
	     assetClosureRules.getInverseReferenceRules().clear();
	     assetClosureRules.getInverseReferenceRules().addAll(inverseReference);
	    
	     return assetClosureRules;
	}
	
	/**
	 * Returns a new sorted list and leaves the given EList in its original order.
	 */
	public static List sortSortXMetaIdentities(EList identityDefinition)
	{	 
		List identityDefinitionList = new ArrayList(identityDefinition);
		XMetaSortEObjects xMetaSortEObjects = new XMetaSortEObjects();
		Collections.sort(identityDefinitionList, xMetaSortEObjects.new ComparerEClass());
        
		return identityDefinitionList;
	}
         
    /**
     * Orders annotations by model element URI, then by annotation name, then by value. Each later
     * key is used only when the earlier ones are equal and both values of the next key are
     * non-null. For equal URIs with names "a" and "b" the result is negative. For equal URIs where
     * either name is null, the else branch compares the equal URIs and returns 0. The initial
     * value 2 is overwritten on every path.
     */
    class ComparerEModelElement implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
			int returnValue = 2;
            String name1 = "";
            String name2 = "";
           
            String annotationName1 = "";
            String annotationName2 = "";
            String annotationValue1 = "";
            String annotationValue2 = "";
            
            EModelElement eModelElement1 = ((Annotation)obj1).getModelElement();
            // EcoreUtil.getURI gives the proxy URI for an unresolved proxy, or the resource URI
            // plus fragment, so elements group by file before fragment.
            URI proxyURI1 = EcoreUtil.getURI(eModelElement1);         
            EModelElement eModelElement2 = ((Annotation)obj2).getModelElement();
            URI proxyURI2 = EcoreUtil.getURI(eModelElement2);
            name1 = proxyURI1.toString();                      
            name2 = proxyURI2.toString();
                               
            annotationName1 = ((Annotation)obj1).getName();
            annotationName2 = ((Annotation)obj2).getName();
          
            annotationValue1 = ((Annotation)obj1).getValue();
            annotationValue2 = ((Annotation)obj2).getValue();            
                 
            if((name1.compareTo(name2) == 0) && ((annotationName1 != null) && (annotationName2 != null)))
            {           	
//            	  / the ModelElements are same so we will check for alphabetical order of annotation names  
            	returnValue = annotationName1.compareTo(annotationName2); 
            	 // Equal names with a null value on either side leave the name comparison, which
            	 // is 0, as the result.
            	 if((annotationName1.compareTo(annotationName2) == 0) && ((annotationValue1 != null) && (annotationValue2 != null)))
            	 {
//           	    / the ModelElements and annotationNames are same so we will check for alphabetical order of annotation Values
            		 returnValue = annotationValue1.compareTo(annotationValue2);
            	 }                		
            }
            else
            { 
//          	    / ModelElement names are not same so we will check for alphabetical order of ModelElements
                	returnValue = name1.compareTo(name2);
            }         
         
            return returnValue;
        }
    }  
    
    /**
     * Orders forward rules by the URI string of their EReference; equal URIs return 0 and keep
     * input order under the stable sort.
     */
    class ComparerForwardReference implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            
            String name1 = "";
            String name2 = "";
                      
            EReference eReference1 = ((ForwardReferenceRule)obj1).getEReference();
            URI proxyURI1 = EcoreUtil.getURI(eReference1);         
            EReference eReference2 = ((ForwardReferenceRule)obj2).getEReference();
            URI proxyURI2 = EcoreUtil.getURI(eReference2);
            name1 = proxyURI1.toString();                      
            name2 = proxyURI2.toString();
             
          
            return (name1.compareTo(name2));
        }
    } 
    
    /**
     * Same URI-string ordering as ComparerForwardReference, applied to the EReference of inverse
     * rules.
     */
    class ComparerInverseReference implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            
            String name1 = "";
            String name2 = "";
                      
            EReference eReference1 = ((InverseReferenceRule)obj1).getEReference();
            URI proxyURI1 = EcoreUtil.getURI(eReference1);         
            EReference eReference2 = ((InverseReferenceRule)obj2).getEReference();
            URI proxyURI2 = EcoreUtil.getURI(eReference2);
            name1 = proxyURI1.toString();                      
            name2 = proxyURI2.toString();
             
          
            return (name1.compareTo(name2));
        }
    } 
    
    /**
     * Orders identity definition sets by the URI string of their EClass; any element that is not
     * an IdentityDefinitionSet causes a ClassCastException.
     */
    class ComparerEClass implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            
            String name1 = "";
            String name2 = "";
                      
            EClass eClass1 = ((IdentityDefinitionSet)obj1).getEClass();
            URI proxyURI1 = EcoreUtil.getURI(eClass1);         
            EClass eClass2 = ((IdentityDefinitionSet)obj2).getEClass();
            URI proxyURI2 = EcoreUtil.getURI(eClass2);
            name1 = proxyURI1.toString();                      
            name2 = proxyURI2.toString();
             
          
            return (name1.compareTo(name2));
        }
    } 
    
 	/**
 	 * input the AnnotationSet XMI file
 	 * @param xmiFile the XMI file to load
 	 * @return the single AnnotationSet contained in the file
 	 * @throws EmfUtilityException
 	 */
    private static AnnotationSet loadAnnotationSetFromXmiFile (File xmiFile)
    throws EmfUtilityException {
        // Called before each load, ahead of creating the resource set that reads the file.
        ECoreUtils.initializeXMetaRuntime ();
        //	Obtain the standard URI of the given file
        java.net.URI xmiUri = xmiFile.toURI ();
        URI uri = URI.createURI (xmiUri.toString ());
        ResourceSet resourceSet = new ResourceSetImpl ();
        //	Load the file as an AnnotationSet
        Resource resource = null;
        try {
        	// Loading on demand wraps read or parse failures in WrappedException, which is
        	// rethrown as EmfUtilityException with the cause's message.
        	resource = resourceSet.getResource (uri, true);
        }
        catch (WrappedException exc) {
        	throw new EmfUtilityException("Error loading the given file: " + exc.getMessage ());
        }
        EList contents = resource.getContents ();
        Iterator iterator = contents.iterator ();
        // An empty resource yields null here, which fails the instanceof check and reports that no
        // AnnotationSet is present.
        Object obj = iterator.hasNext () ? iterator.next () : null;
        if (! (obj instanceof AnnotationSet)) {
        	throw new EmfUtilityException("The given XMI file does not contain an AnnotationSet.");
        }
        AnnotationSet annotationset = (AnnotationSet) obj;
        // Exactly one root is accepted; a second root of any type is rejected.
        if (iterator.hasNext ())
        	throw new EmfUtilityException("The given XMI file contains more than one AnnotationSet.");
        	return annotationset;
    	}
        
    /**
     * Same load and checks as loadAnnotationSetFromXmiFile, requiring exactly one
     * AssetClosureRules root.
     */
    private static AssetClosureRules loadAssetClosureRulesFromXmiFile(File xmiFile)
    throws EmfUtilityException
    {
    	  ECoreUtils.initializeXMetaRuntime();
    	  java.net.URI xmiUri = xmiFile.toURI();
    	  URI uri = URI.createURI(xmiUri.toString());
    	  ResourceSet resourceSet = new ResourceSetImpl();
    	  Resource resource = null;
            try {
            	resource = resourceSet.getResource(uri,true);
            }
            catch (WrappedException exc) {
            	throw new EmfUtilityException("Error loading the given file: " + exc.getMessage());
            }
                EList contents = resource.getContents();
                Iterator iterator = contents.iterator();
                Object obj = iterator.hasNext() ? iterator.next() : null;
                if(!(obj instanceof AssetClosureRules))
                {
            	   throw new EmfUtilityException("The given XMI file does not contain an AssetClosureRules.");
                }                
                AssetClosureRules assetClosureRules = (AssetClosureRules)obj;
                if(iterator.hasNext())
                {
            	   throw new EmfUtilityException("The given XMI file contains more than one AssetClosureRules.");
                }
                   return assetClosureRules;
    }
    
    /**
     * Loads like the other readers but returns the resource's live contents list with no check on
     * count or type.
     */
    private static EList loadIdentityDefinitionFromXmiFile(File xmiFile)
    throws EmfUtilityException
    {
    	  ECoreUtils.initializeXMetaRuntime();
    	  java.net.URI xmiUri = xmiFile.toURI();
    	  URI uri = URI.createURI(xmiUri.toString());
    	  ResourceSet resourceSet = new ResourceSetImpl();
    	  Resource resource = null;
    	   try {
    		   resource = resourceSet.getResource(uri,true);
    	   }
    	       catch (WrappedException exc) {
    	    	   throw new EmfUtilityException("Error loading the given file: " + exc.getMessage());
    	        }
    	       EList contents = resource.getContents();   	    
    	 
    	       return contents;
    }    
    /**
     * Returns false for any count other than two, so args[0] and args[1] are only read after this
     * check passes. With more than two arguments both checks run, printing the usage, the error
     * line and then the usage again.
     */
    private boolean validate(String[] args)
	{   	   	
		boolean validate = true;
//		/ Exactly two arguments are expected: the option and the file path
		if (args.length != 2)
		{
		    printGenerateUsage();
		    validate = false;
		}
		if (args.length > 2)
		{
			System.out.println("");
			System.out.println(" ERROR: Multiple arguments is not supported.");
			printGenerateUsage();
			validate = false;	
		}
		return validate;
	}
	
	

	private void printGenerateUsage()
	{
		System.out.println("");
		System.out.println(" Usage : ");
		System.out.println(" [<Ecore file location path>] "); 		
		System.out.println(" PROVIDE ");
		System.out.println(" [-xmetaannotation <.xmetaannotation file path>] "); 
		System.out.println(" OR ");
		System.out.println(" [-xmetaidentity <.xmetaidentity file path>] ");
		System.out.println(" OR ");		
		System.out.println(" [-xmetaimportexport <.xmetaimportexport file path>] ");
	} 
    /**
     * Runs the tool; it prints its errors instead of throwing and sets no exit code.
     */
    public static void main(String[] args) {
    	XMetaSortEObjects xMetaSortEObjects = new XMetaSortEObjects();
    	xMetaSortEObjects.launchSortObjectSupportTask(args);    	
    }
       
}
