package com.melreza.xmeta.identity.command;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.emf.util.EcoreProxyFactory;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.melreza.xmeta.emf.util.XMetaAttributeAnnotation;
import com.melreza.xmeta.emf.util.XMetaReferenceAnnotation;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * A command-line tool to generate identity definition "template" files from
 * ECore EPackage definitions. Identity definitions will be generated that
 * incorporate all attributes and references annotated with xmeta:identifies,
 * and optionally attributes annotated with xmeta:displays.
 */
public class IdentityTemplateFileCommand
{
    private static Logger logger_ = Logger.getLogger(IdentityTemplateFileCommand.class.getName());

    private static Option showHelp_ = new Option("h","help",false,"Print this message.");
    private static Option displaysAttribute_ = new Option("d","<<displays>> attribute",false,"Include <<displays>> attribute as identity definition component.");
    private static Option emptyClasses_ = new Option("e","empty classes",false,"Include classes that have no inferred identity definition components.");
    private static Option inheritedClasses_ = new Option("i","inherited definitions",false,"Include classes that inherit identity definitions completely from supertype(s) in the same package.");
    private static Option outputFile_ = new Option("o","output file",true,"Output filename.");
    /**
     * Static fields initialize in textual order, so this must stay below the Option fields. Placed
     * earlier, it would register null options.
     */
    private static Options options_ = initializeOptions();
    
    public static final String DEFAULT_OUTPUT_EXT = "_template.xmetaidentity";
    private CommandLine commandLine_ = null;
    private static final String USAGE = "identity_template [-h] [-d] [-e] [-i] [-o <output file>] PACKAGE_ECORE_XMI [DEPENDENT_PACKAGES_XMI]";
    
    
    /**
     * Parse and execution errors exit with status 1. The help option prints usage and returns
     * normally.
     */
    public static void main(String[] args)
    {
        IdentityTemplateFileCommand command = null;
        try
        {
            command = new IdentityTemplateFileCommand(args);
        }
        catch (ParseException exc)
        {
            System.err.println("Parsing of command line failed. Reason: "+exc.getMessage());
            printUsage();
            System.exit(1);
        }
        catch (UnsupportedOperationException exc)
        {
            System.err.println("Operation not supported: "+exc.getMessage());
            printUsage();
            System.exit(1);
        }
        
        try
        {
            command.executeCommand();
        }
        catch (Exception exc)
        {
            System.err.println("Error executing command: "+exc.getMessage());
            System.exit(1);
        }
    }

    public IdentityTemplateFileCommand(String[] args)
        throws ParseException
    {
        CommandLineParser parser = new PosixParser();
        
        commandLine_ = parser.parse(options_, args);
        // Arguments are validated during construction, so bad input is reported before any file is
        // loaded.
        validateCommandLine();
    }
    
    public void executeCommand()
        throws EmfUtilityException,
               IOException
    {
        // If help option is set, print usage...
        if (commandLine_.hasOption(showHelp_.getOpt()))
        {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp(USAGE,options_,false);
            return;
        }

        String[] xmiPkgArgs = commandLine_.getArgs();

        // Extract common options.  command line args 0:N-1 are ecore packages
        // Первый из них является основным пакетом
        String outFile = null;
        if ( commandLine_.hasOption(outputFile_.getOpt()) )
            outFile = commandLine_.getOptionValue(outputFile_.getOpt());
        boolean displaysAttrib = commandLine_.hasOption(displaysAttribute_.getOpt());
        boolean emptyClasses = commandLine_.hasOption(emptyClasses_.getOpt());
        boolean inheritedClasses = commandLine_.hasOption(inheritedClasses_.getOpt());
        
        // Load dependent packages first and the source ECore XMI (first file) last,
        // registering each package
        EPackage pkg = null;
        // Iterating backwards registers the dependent packages before the main package, and it
        // leaves pkg holding the first argument's package. For example, arguments A B C load C,
        // then B, then A, and definitions are generated for A.
        for ( int i = xmiPkgArgs.length-1; i >= 0; i-- )
        {
            String filename = xmiPkgArgs[i];
            System.out.println("Loading "+filename+"...");
            pkg = ECoreUtils.loadEPackageFromXmiFile(filename);
            // Packages are registered by nsURI so that later loads can resolve references to
            // earlier ones. A repeated nsURI replaces the earlier entry.
            EPackage.Registry.INSTANCE.put(pkg.getNsURI(),pkg);
        }
        if ( pkg == null )
            throw new EmfUtilityException("No EPackage specified");

        // Let the generation begin...        
        System.out.println("Generating identity definitions...");
        List defns = generateDefinitions(pkg,displaysAttrib,emptyClasses,inheritedClasses);
        // A missing or blank -o value derives the name from the package. A package named "core"
        // gives core_template.xmetaidentity.
        if ( outFile == null || outFile.trim().length() == 0 )
            outFile = pkg.getName() + DEFAULT_OUTPUT_EXT;
        System.out.println("Saving definitions to "+outFile+"...");
        saveDefinitions(defns, outFile);
    }


    private void validateCommandLine()
        throws ParseException
    {
        // If help option set, ignore everything else...
        if (commandLine_.hasOption(showHelp_.getOpt()))
            return;
        
        // Если указан параметр -o, он должен хранить имя файла...
        if (commandLine_.hasOption(outputFile_.getOpt()) &&
            commandLine_.getOptionValue(outputFile_.getOpt()) == null)
        {
            throw new ParseException("-o option must specify a filename value.");
        }
        // Must specify at least one EPackage...
        List argList = commandLine_.getArgList();
        if (argList.size() < 1)
        {
            throw new ParseException("Must specify ecore EPackage XMI file");
        }
    }

    private static List generateDefinitions(EPackage pkg,
                                            boolean displaysAttrib,
                                            boolean emptyClasses,
                                            boolean inheritedClasses)
    {
        Map mapDefns = new HashMap();
        Set nonInheritedDefns = new HashSet();
        
        // Create (possibly incomplete) definitions for each class in the 
        // package, and record whether or not that definition includes
        // all inherited members.
        for (Iterator it = pkg.getEClassifiers().iterator(); it.hasNext();)
        {
            Object o = it.next();
            if (!(o instanceof EClass))
                continue;
            EClass cls = (EClass) o;

            // Look for an inherited identity definition in the first immediate parent.
            // Any given class is assumed to not have multiple immediate parent classes
            // to avoid having multiple definitions apply to a given class.
            
            EClass superCls = cls.getESuperTypes().isEmpty() ? null : cls.getESuperTypes().get(0);
            // Only the first direct supertype is consulted. Definitions on any other supertypes
            // are ignored.
            IdentityDefinition inheritedDefinition = (superCls == null) ? null : IdentityUtil.getIdentityDefinition(superCls);
                
            // Set up the component characteristics for the new definition
            List idAttrs = new ArrayList();
            List idRefs = new ArrayList();
            // This stays true unless a selected feature is declared on cls itself. A class with no
            // selected features also counts as inherited.
            boolean inherited = true;
            
            Iterator features = null;
            // When a supertype definition exists, only the class's own features are examined. This
            // keeps the inherited components already in the copied definition from being added
            // twice.
            if (inheritedDefinition == null)
            {
            	// No inherited definition: consider all features, including inherited ones
            	features = cls.getEAllStructuralFeatures().iterator();
            }
            else
            {	
            	features = cls.getEStructuralFeatures().iterator();
            }
            
            while (features.hasNext())
            {
                EStructuralFeature feat = (EStructuralFeature)features.next();
                if (feat instanceof EAttribute)
                {
                    EAttribute attr = (EAttribute)feat;
                    if (usesAttribute(attr,displaysAttrib))
                    {
                        idAttrs.add(attr);
                        
                        if (isDefinedIn(cls,attr))
                            inherited = false;
                    }
                    // END:  usesAttribute()
                }
                else if (feat instanceof EReference)
                {
                    EReference ref = (EReference)feat;
                    if (usesReference(ref))
                    {
                        idRefs.add(ref);
                        if (isDefinedIn(cls,ref))
                            inherited = false;
                    }
                    // END:  usesReference()
                } // END: if-else (feat a EAttribute or EReference)
            } // END: while (iterating EStructuralFeatures)
            
            // At this point, if there is no definition and no applicable components,
            // move on to the next EClass...
            if (idAttrs.size() == 0 && idRefs.size() == 0 &&
                inheritedDefinition == null && !emptyClasses)
            {
                // A class with no components and no inherited definition is dropped unless -e was
                // given.
                continue;
            }
                
            // Create and populate the identity definition with components.
            IdentityDefinitionSet iset = createDefinition(cls,idAttrs,idRefs,inheritedDefinition);
            // The map holds every class kept by the first pass. The second pass uses it to check
            // whether any ancestor also received a definition.
            mapDefns.put(cls,iset);
            if (!inherited)
                nonInheritedDefns.add(iset);
        }

        // Now that all definitions have been created, decide which ones should be
        // retained based on the preferences the user provided us on the command line.
        
        // Информация хранится в mapDefns: (EClass -> IdentityDefinitionSet)
        // и распределена между определенными и неопределенными классами.
        // Неопределенными классами являются те, которые определяют свои идентификаторы 
        // полностью в терминах своих предков.
        
        List listDefns = new ArrayList();
        // With -i, every definition from the first pass is written. Their order follows the
        // HashMap, which is unspecified.
        if (inheritedClasses)
        {
            // Return the entire list, which will include inherited definitions
            // that could simply be inherited from a supertype.
            listDefns.addAll(mapDefns.values());
        }
        else
        {
            // Включены только те классы, которые определяют свой идентификатор
        	// Сами! без наследования...
            for (Iterator it = pkg.getEClassifiers().iterator(); it.hasNext();)
            {
                Object o = it.next();
                if (!(o instanceof EClass))
                    continue;
                EClass cls = (EClass) o;
                
                // This loops over the classifiers again instead of the map so that output follows
                // the package's classifier order. A definition is kept if it has its own
                // components or if no ancestor in the map has a definition.
                IdentityDefinitionSet iset = (IdentityDefinitionSet) mapDefns.get(cls);
                if (iset == null)
                    continue;
                
                // Only include non-inherited definitions (i.e. if it has components of
                // its own OR doesn't simply copy a supertype's definitions)
                if (nonInheritedDefns.contains(iset) || !hasSuperTypeDefinitionInMap(cls,mapDefns))
                    listDefns.add(iset);
            }
        }
        
        return listDefns;
    }

    private static void saveDefinitions(List defns, String outputFile)
        throws IOException
    {
        XMIResourceImpl res = new XMIResourceImpl();
        // Adding the sets makes them the resource's root objects. They are saved as XMI in list
        // order.
        res.getContents().addAll(defns);
        try
        {
            File file = new File(outputFile);
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                res.save(fos,null);
            }
            finally
            {
                fos.close();
            }
        }
        catch (IOException e)
        {
            String msg = "Error writing file "+ outputFile;
            logger_.log(Level.SEVERE,msg,e);
            // The error is logged and then rethrown, so main also prints its message and exits
            // with 1.
            throw e;
        }
    }

    private static boolean usesAttribute(EAttribute attr,
                                         boolean displays)
    {
        if (XMetaAttributeAnnotation.IDENTIFIES.isOnEAttribute(attr))
            return true;
        if (displays && XMetaAttributeAnnotation.DISPLAYS.isOnEAttribute(attr))
            return true;
        return false;
    }
    
    private static boolean isDefinedIn(EClass cls,
                                       EStructuralFeature feat)
    {
        // Identity comparison. True only when the feature is declared directly on cls, not
        // inherited from a supertype.
        return feat.getEContainingClass() == cls;
    }
    
    private static boolean hasSuperTypeDefinitionInMap(EClass cls, Map map)
    {
        // All ancestors are checked, not just the first direct supertype. A definition on any
        // ancestor counts.
        for (Iterator it = cls.getEAllSuperTypes().iterator(); it.hasNext();)
        {
            Object superType = it.next();
            if (map.get(superType) != null)
                return true;
        }
        return false;
    }
    
    private static boolean usesReference(EReference ref)
    {
        return XMetaReferenceAnnotation.IDENTIFIES.isOnEReference(ref);
    }
    
    private static IdentityDefinitionSet createDefinition(EClass cls, 
                                                          Collection attrs, 
                                                          Collection refs,
                                                          IdentityDefinition inheritedDef)
    {
        XMetaIdentityFactory factory = XMetaIdentityFactory.eINSTANCE;
        
        IdentityDefinitionSet iset = factory.createIdentityDefinitionSet();
        // The set refers to the class through a proxy from EcoreProxyFactory, not through the
        // loaded EClass.
        iset.setEClass(EcoreProxyFactory.createEClassProxy(cls));

        IdentityDefinition idefn = null;
        if (inheritedDef == null)
        {
            idefn = factory.createIdentityDefinition();
        }
        else
        {
            // The supertype's definition is copied so the original is left untouched. The copy's
            // features are swapped for proxies, and the class's own components are appended after
            // the copied ones.
            idefn = EcoreUtil.copy(inheritedDef);
            substituteEcoreProxies(idefn);
        }
        iset.getIdentityDefinitions().add(idefn);
        
        // Add AttributeValue components
        for ( Iterator it = attrs.iterator(); it.hasNext(); )
        {
            EAttribute attr = (EAttribute) it.next();
            AttributeValue aval = factory.createAttributeValue();
            aval.setEAttribute(EcoreProxyFactory.createEAttributeProxy(attr));
            idefn.getIdentityComponents().add(aval);
        }
        
        // Add ReferencedIdentity components
        for ( Iterator it = refs.iterator(); it.hasNext(); )
        {
            EReference ref = (EReference) it.next();
            ReferencedIdentity refId = factory.createReferencedIdentity();
            refId.getEReferences().add(EcoreProxyFactory.createEReferenceProxy(ref));
            idefn.getIdentityComponents().add(refId);
        }
        
        return iset;
    }
    
    private static void substituteEcoreProxies(IdentityDefinition idefn)
    {
        XMetaIdentityFactory factory = XMetaIdentityFactory.eINSTANCE;
        
        for (Iterator compIter = idefn.getIdentityComponents().iterator(); compIter.hasNext();)
        {
            Object comp = compIter.next();
            
            if (AttributeValue.class.isInstance(comp))
            {
                AttributeValue av = (AttributeValue)comp;
                EAttribute eAttr = av.getEAttribute();
                // Replacing the attribute changes only the component, not the component list being
                // iterated.
                av.setEAttribute(EcoreProxyFactory.createEAttributeProxy(eAttr));
            }
            else if (ReferencedIdentity.class.isInstance(comp))
            {
                ReferencedIdentity ri = (ReferencedIdentity)comp;
                List oldRefs = ri.getEReferences();
                // New proxies are collected in a separate list and swapped in afterwards, so the
                // reference list is not modified while it is being iterated.
                List newRefs = new ArrayList(oldRefs.size());
                
                for (Iterator refIter = oldRefs.iterator(); refIter.hasNext();)
                {
                    EReference eRef = (EReference)refIter.next();
                    newRefs.add(EcoreProxyFactory.createEReferenceProxy(eRef));
                }
                oldRefs.clear();
                oldRefs.addAll(newRefs);
            }
        }
    }
    
    private static Options initializeOptions()
    {
        // This also assigns options_ while static initialization is running. The returned object
        // is the same one, so the field ends up with that value either way.
        options_ = new Options();
        options_.addOption(showHelp_);
        options_.addOption(displaysAttribute_);
        options_.addOption(emptyClasses_);
        options_.addOption(inheritedClasses_);
        options_.addOption(outputFile_);
        return options_;
    }
    
    private static void printUsage()
    {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp(USAGE,options_,false);
    }

}
