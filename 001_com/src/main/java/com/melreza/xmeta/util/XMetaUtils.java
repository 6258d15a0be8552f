package com.melreza.xmeta.util;

import com.melreza.xmeta.crud.RepositoryType;
import com.melreza.xmeta.crud.RepositoryTypeConfiguration;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.EmfUtilityException;
import com.melreza.xmeta.emf.util.IdAttributeNotFoundException;
import com.melreza.xmeta.exception.ServiceException;
import com.melreza.xmeta.exception.usage.InvalidPackageException;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.melreza.xmeta.proxy.IProxyStrategy;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyMap;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.melreza.xmeta.util.config.ConfigurationException;
import com.melreza.xmeta.util.config.ConfigurationFactory;
import com.melreza.xmeta.util.config.EntryNotFoundException;
import com.melreza.xmeta.util.config.EntryValueFormatException;
import com.melreza.xmeta.util.config.IConfiguration;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEPackageValidator;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEcoreValidatorFactory;
import com.ibm.xmeta.emf.xmetaecore.IXMetaIdentityValidator;
import com.ibm.xmeta.emf.xmetaecore.impl.XMetaIdentityValidatorImpl;
import com.ibm.xmeta.exception.InvalidObjectException;
import com.ibm.xmeta.exception.xmetaecore.PackageException;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.util.IEPackageLookup;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.xmi.XMIResource;

/**
 * Provides utility methods for interacting with the XMeta ECore API, as well as some additional
 * utilities that can be used by services in general. This API should abstract some of the common
 * usage patterns so that the direct ECore API is not needed in many cases.
 */
public class XMetaUtils 
{	
	private static final Logger logger_ = Logger.getLogger(XMetaUtils.class.getName());
	/** Configuration parameter for specifying whether an XmetaSave() operation should save
	 * the new XMI to a temporary file prior to writing to the database.
	 */
	protected static final String USE_TEMP_XMI_SAVE_FILE = "XMetaUtils.useTempXmiSaveFile";
	/** Encoding to use for conversion to and from XMI form, if not provided by the calling method. */
	public static final String DEFAULT_ENCODING = "UTF-8";
	/** Flag indicating if the staging repository is enabled. */
	private static boolean isStagingRepositoryEnabled_;
	/** Flag indicating if we've initialized the staging repository enabled flag. */
	private static boolean isStagingRepositoryEnabledInitialized_ = false;

	/**
	 * Initializes the EMF runtime.
	 */
	public static void initializeEMFRuntime()
	{
		ECoreUtils.initializeEMFRuntime();
	}

	/**
	 * Initializes the XMeta-ECore runtime.
	 */
	public static void initializeXMetaRuntime()
	{
		ECoreUtils.initializeXMetaRuntime();
	}

	/**
	 * Loads an EPackage instance from an XMI file.
	 * @param xmiFile an XMI file whose root object is an EPackage instance
	 * @return an EPackage instance
	 * @throws EmfUtilityException if an error occurs loading the XMI file
	 */
	public static EPackage loadEPackage(File xmiFile) throws EmfUtilityException
	{
		return ECoreUtils.loadEPackageFromXmiFile(xmiFile);
	}
	/**
	 * Loads an EPackage instance from an XMI file.
	 * @param xmiFileName the file to load, as a string path name
	 * @return an EPackage instance
	 * @throws EmfUtilityException if an error occurs loading the XMI file
	 */
	public static EPackage loadEPackage(String xmiFileName) throws EmfUtilityException
	{
		return ECoreUtils.loadEPackageFromXmiFile(xmiFileName);
	}

	/**
	 * Determines whether the given EPackage is dynamic.
	 * @param epackage an EPackage instance
	 * @return true if the package is dynamic
	 */
	public static boolean isDynamicEPackage(EPackage epackage)
	{
		return ECoreUtils.isDynamic(epackage);
	}

	/**
	 * Determines whether the given EObject instance is a proxy.
	 * @param eObject the EObject to interrogate
	 * @return true if the object is a proxy instance
	 */
	public static boolean isProxy(EObject eObject)
	{
		return ECoreUtils.isProxy(eObject);
	}
	
	/**
	 * Retrieves the RID, or globally unique identifier, from eObject.
	 * @param eObject an EObject instance
	 * @return the RID for eObject
	 * @throws InvalidUsageException if the id attribute of the object's package cannot be found
	 */
	public static String getRid(EObject eObject) throws InvalidUsageException
	{
		try
		{
			return ECoreUtils.getEObjectId(eObject);
		}
		catch (IdAttributeNotFoundException e)
		{
			// A missing id attribute is reported against the object's package URI, as a usage
			// error.
			String pkgUri = ECoreUtils.getPackageUri(eObject);
			throw new InvalidPackageException(pkgUri, e);
		}
	}

	/**
	 * Retrieves the RIDs, a globally unique identifiers, from each object in eObjects.
	 * @param eObjects Collection of EObject instances
	 * @return List of the RIDs corresponding to eObjects, in the same order
	 * @throws InvalidUsageException if it is not possible to identify the RID
	 *        for one of the objects
	 */
	public static List<String> getRids(Collection<EObject> eObjects) throws InvalidUsageException
	{
		List<String> result = new ArrayList<String>(eObjects.size());
		for (EObject eObject : eObjects)
		{
			// Stops at the first object without a resolvable RID; no partial list is returned.
			result.add(getRid(eObject));
		}
		return result;
	}
	
	/**
	 * Sets the proxy loading strategy within a given EObject.
	 * @param eObject the EObject on which the strategy is set
	 * @param proxyStrategyEnum Enum value that indicates a particular configured strategy
	 * @param options strategy-specific configuration parameters
	 */
	public static void setProxyStrategy(EObject eObject, 
										ProxyStrategies proxyStrategyEnum, 
										ProxyStrategyOptions options) 
		throws InvalidParameterException
	{
		IProxyStrategy proxyStrategy = ProxyStrategyMap.getStrategy(proxyStrategyEnum, options);
		ECoreUtils.setProxyStrategy(eObject, proxyStrategy);
	}

	/**
	 * Locates Jar files ending with suffix on the searchPath.
	 * @param searchPath the path to search, often the classpath
	 * @param suffix a typical extension, such as .jar, .zip, or .eda
	 * @return the Jar Files matching the above criteria, or empty collection if none found.
	 * @throws IOException if a JarFile is found but an error occurs reading the file
	 */
	public static Collection<JarFile> findJarsInSearchPath(String searchPath, String suffix) 
		throws IOException
	{
		return findJarsInSearchPath(searchPath, Collections.singleton(suffix));
	}

	/**
	 * Locates Jar files ending with one of the suffixes on the searchPath.
	 * @param searchPath the path to search, often the classpath
	 * @param suffixes a collection of file extensions, such as .jar, .zip, or .eda
	 * @return the Jar Files matching the above criteria, or empty collection if none found.
	 * @throws IOException if a JarFile is found but an error occurs reading the file
	 */
	public static Collection<JarFile> findJarsInSearchPath(String searchPath, Collection<String> suffixes)
		throws IOException 
	{
		// Splits on the platform path separator and also on ';', so a semicolon-separated list
		// works on any platform. Empty entries between separators are skipped.
		StringTokenizer tokens = new StringTokenizer(searchPath, File.pathSeparator + ";");

		Collection<JarFile> jarFiles = new Vector<JarFile>();
		try
		{
		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken();
			File pathname = new File(token);
			
			// A directory is searched one level deep only; its subdirectories are not entered.
			if (pathname.isDirectory())
			{
				findJarsInDirectory(pathname, suffixes, jarFiles);
			}
			else
			{
				for (String suffix : suffixes)
				{
					// A plain file is added once, at the first matching suffix, even if several
					// suffixes match. A path that does not exist but ends in a suffix reaches the
					// JarFile constructor and throws IOException.
					if (pathname.getName().endsWith(suffix))
					{
						// Each JarFile is opened here and, once returned, stays open; closing it
						// is the caller's job.
						jarFiles.add(new JarFile(pathname));
						break;
					} // end if this file will be included
				} // end foreach of the valid suffixes
			} // end else
		}
		}
		catch (IOException e)
		{
			// Archives opened for earlier entries are closed before the error is passed on.
			for (JarFile jarFile : jarFiles)
			{
				try
				{
					jarFile.close();
				}
				catch (IOException closeError)
				{
					logger_.log(Level.WARNING, "Error closing " + jarFile.getName(), closeError);
				}
			}
			throw e;
		}
		return jarFiles;
	}
	
	/**
	 * Finds files in a given (possibly relative) path of directory.
	 * @param directory a (possibly relative) path to directory in which to find 
	 *        files ending with the specified suffixes.
	 * @param suffixes a collection of file suffixes; if null all files will
	 *        be returned
	 * @param jarFiles any found files will be placed into this collection, which is updated
	 *        as a side-effect of calling this method
	 */
	public static void findJarsInDirectory(File directory,
										   Collection<String> suffixes,
										   Collection<JarFile> jarFiles) 
		throws IOException
	{
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// A null suffix collection accepts every entry in the directory.
				if (suffixes == null) return true;
				
				for (String suffix : suffixes)
				{
					if (name.endsWith(suffix)) return true;
				}
				return false;
			}
		};

		File[] filelist = directory.listFiles(filter);
		int noOfFiles = filelist.length;
		for (int i = 0; i < noOfFiles; i++)
		{
			// Every accepted entry is opened as a JarFile. A file with a matching name that cannot
			// be read as an archive makes the whole call throw IOException, possibly after earlier
			// files were already added to jarFiles.
			jarFiles.add(new JarFile(filelist[i]));
		}
	}
	
	/**
	 * Finds files in a given (possibly relative) path of directory.
	 * @param directory a (possibly relative) path to directory in which to find 
	 *        files ending with the specified suffix.
	 * @param suffix the file suffix; if empty string all files will be returned
	 * @param jarFiles any found files will be placed into this collection, which is updated
	 *        as a side-effect of calling this method
	 */
	public static void findJarsInDirectory(File directory,
										   String suffix,
										   Collection<JarFile> jarFiles) 
		throws IOException
	{
		// The suffix is wrapped in a one-element collection, so a null suffix here does not mean
		// all files, unlike a null collection.
		findJarsInDirectory(directory, Collections.singleton(suffix), jarFiles);
	}

	/**
	 * Convenience method for conversion of a byte array to EObjects with a simple
	 * conversion, providing a null options Map and a null IEPackageLookup.
	 * @see XMetaUtils#convertXmiToEObjects(Map, byte[], IEPackageLookup)
	 */
	public static List convertXmiToEObjects(byte[] xmi) 
		throws EmfUtilityException
	{
		return convertXmiToEObjects(null, xmi, null);
	}	

	/**
	 * Converts an array of XMI bytes to the ECore runtime form.
	 * @param options a Map with whatever options you would like to apply to the conversion, or null
	 * @param xmi an array of XMI bytes (an XMI artifact loaded from a database or file)
	 * @param packageLookup an object that can map from an NsURI value to an EPackage instance,
	 *        or null
	 * @return List containing the top-level objects loading from the XMI
	 * @throws EmfUtilityException
	 */
	public static List convertXmiToEObjects(Map options, byte[] xmi, IEPackageLookup packageLookup) 
		throws EmfUtilityException
	{
		return ECoreUtils.convertXmiToEObjects(options, xmi, packageLookup);
	}

	/**
	 * Converts EObjects to an array of XMI bytes.
	 * @param eObjects Collection of EObjects (most likely a List) that should each be an
	 *        EPackage instance, or are scoped to an EPackage
	 * @param genIds true if an ID should be generated for every EObject; false to assume that
	 *        the GID field has already been correctly filled, for persistent resources
	 * @param encoding the encoding to use; if null UTF-8 will be used
	 * @return an array of XMI bytes
	 * @throws ServiceException if an Exception occurs converting the list
	 * @throws EmfUtilityException if an EMF exception occurs converting the list to XMI
	 */
	public static byte[] convertEObjectsToXmi(List eObjects, boolean genIds, String encoding)
		throws EmfUtilityException, ServiceException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		saveWithXmiResource(eObjects, genIds, encoding, baos);
		// Clears the local references so the objects and the buffer can be collected earlier. The
		// caller's list itself is untouched.
		eObjects = null;
		byte[] result = baos.toByteArray();
		baos = null;
		return result;
	}
	
	/**
	 * Writes the given EObjects to an XMI-formatted file.
	 * @param eObjects Collection of EObjects (most likely a List) that should each be an
	 *        EPackage instance, or are scoped to an EPackage
	 * @param genIds true if an ID should be generated for every EObject; false to assume that
	 *        the GID field has already been correctly filled, for persistent resources
	 * @param encoding the encoding to use; if null UTF-8 will be used
	 * @param file an optional File that indicates the file to which the EObjects should be written.
	 *        Pass null if you would like a temporary file to be created, and thus deleted on exit
	 *        (of the entire JVM).
	 * @return the XMI-encoded file
	 * @throws ServiceException if an Exception occurs converting the list
	 * @throws EmfUtilityException if an EMF exception occurs converting the list to XMI
	 */
	public static File convertEObjectsToXmiFile(List eObjects,
											    boolean genIds, 
			  								    String encoding,
			  								    File file)
		throws ServiceException, EmfUtilityException
	{
		// Only a file created here is marked for deletion when the JVM exits; a file passed in by
		// the caller is kept.
		if (file == null)
		{
			try
			{
				// Temporary files take the prefix "xm." and the suffix ".xmi.tmp" in the default
				// temporary directory.
				file = File.createTempFile("xm.", ".xmi.tmp");
			}
			catch (IOException e)
			{
				String msg = "Error creating temporary XMI file: " + e.getMessage();
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg);
			}
			catch (IllegalArgumentException e)
			{
				String msg = "Error creating temporary XMI file: " + e.getMessage();
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg);
			}
			catch (SecurityException e)
			{
				String msg = "Error creating temporary XMI file: " + e.getMessage();
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg);
			}
			file.deleteOnExit();
		}
		OutputStream os = null;
		
		try
		{
			// Opening the stream truncates an existing file before anything is written.
			os = new BufferedOutputStream(new FileOutputStream(file), 1024);
		}
		catch (IOException e)
		{
			String msg = "Error saving to XMI file " + file + ": " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}

		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("Saving XMI to " + file);
		}
		
		try
		{	
			saveWithXmiResource(eObjects, genIds, encoding, os);
		}
		finally
		{
			// A failure to close is only logged, so it never replaces an exception thrown by the
			// save.
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (IOException e)
				{
					logger_.log(Level.WARNING, "Error closing file " + file, e);
				}
			} // end if there is an output file
		} // end finally block
		
		return file;
	}

	/**
	 * Navigates up the containment hierarchy, starting with container itself, looking
	 * for any object which is in the set.
	 * @param container the object whose containers should be navigated
	 * @param set a Collection of parent EObjects
	 * @return true if container or one of its eContainer ancestors is found in the set
	 */
	public static boolean isContainerInSet(EObject container, Collection set)
	{
		// Checks container itself first, then each eContainer up to the top. A null container
		// returns false.
		while (container != null)
		{
			if (set.contains(container)) return true;
			container = container.eContainer();
		}
		return false;
	}
	
	/**
	 * Validates the XMeta artifact containing Delete Rules extension.
	 *
	 * @param epackage	the package
	 * @param deleteRulesArtifact the delete rules artifact 
	 * 
	 * @throws EmfUtilityException
	 * @throws PackageException
	 * @throws InvalidParameterException 
	 * @throws InvalidObjectException 
	 */
	public void validateDeleteRulesArtifact(EPackage epackage, ModelArtifact deleteRulesArtifact)
		throws EmfUtilityException, PackageException, InvalidObjectException, InvalidParameterException {
		
		IXMetaEPackageValidator pkgVal = IXMetaEcoreValidatorFactory.eINSTANCE.createXMetaEPackageValidator();  
		
		// The artifact must parse to exactly one AnnotationSet; checkAnnotationSet enforces this
		// before the cast below.
		List list = convertXmiToEObjects(deleteRulesArtifact.getContent());
		checkAnnotationSet(list);
		AnnotationSet annotationSet = (AnnotationSet)list.get(0);

		pkgVal.validateDeleteRules(epackage, annotationSet);
	}

	/**
	 * Validates the XMeta artifact containing ASSET_CLOSURE_RULES.
	 *
	 * @param epackage	the package
	 * @param assetClosureRulesArtifact the asset closure rules artifact
	 * 
	 * @throws EmfUtilityException
	 * @throws InvalidObjectException 
	 * @throws InvalidParameterException 
	 * @throws PackageException 
	 */
	public void validateAssetClosureRulesArtifact(EPackage epackage,
			ModelArtifact assetClosureRulesArtifact)
		throws EmfUtilityException, InvalidObjectException, InvalidParameterException, PackageException {
		
		IXMetaEPackageValidator pkgVal = IXMetaEcoreValidatorFactory.eINSTANCE.createXMetaEPackageValidator();
		
		List list = convertXmiToEObjects(assetClosureRulesArtifact.getContent());
		Iterator iter = list.iterator();

		// An empty artifact fails here with NoSuchElementException, before the count check.
		// Because the type is checked before the count, a wrong first object is reported as a type
		// error even when there are several objects.
		Object obj = iter.next(); 
		
		if( !( obj instanceof AssetClosureRules))
			throw new InvalidObjectException("AssetClosureRules", obj.getClass().getName());
		
		// Exactly one AssetClosureRules object is allowed per artifact.
		if( list.size() != 1)
			throw new InvalidParameterException("Artifact must contain one AssetClosureRules per file, found:" + list.size());
		
		AssetClosureRules rule = (AssetClosureRules)obj;
		pkgVal.validateAssetClosureRules(epackage, rule);
	}


	/**
	 * Validates the XMeta artifact containing ASSET_CLOSURE annotation.
	 * @param epackage		the package
	 * @param closureRulesAnnotationArtifact the closure rules annotation artifact 
	 * 
	 * @throws EmfUtilityException
	 * @throws PackageException
	 * @throws InvalidObjectException 
	 * @throws InvalidParameterException 
	 */
	public void validateAssetClosureRulesAnnotations(EPackage epackage,
			ModelArtifact closureRulesAnnotationArtifact) 
		throws EmfUtilityException, InvalidObjectException, InvalidParameterException, PackageException {

		IXMetaEPackageValidator pkgVal = IXMetaEcoreValidatorFactory.eINSTANCE.createXMetaEPackageValidator();
		
		List list = convertXmiToEObjects(closureRulesAnnotationArtifact.getContent());
		checkAnnotationSet(list);
		AnnotationSet annotationSet = (AnnotationSet)list.get(0);

		pkgVal.validateAssetClosure(epackage, annotationSet);
	}
	
	/**
	 * Validates the XMeta artifact containing IDENTITY definitions.
	 * @param epackage		the package
	 * @param xmetaIdentityArtifact the identity definition artifact
	 * 
	 * @throws InvalidObjectException
	 * @throws EmfUtilityException
	 * @throws PackageException
	 */
	public void validateXmetaIdentityArtifact(EPackage epackage,
											  ModelArtifact xmetaIdentityArtifact)
		throws EmfUtilityException, InvalidObjectException, PackageException {

		// Identity artifacts may hold any number of IdentityDefinitionSet objects, including none,
		// but every one must have that type.
		List list = convertXmiToEObjects(xmetaIdentityArtifact.getContent());
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
		    Object obj    = iter.next();
		    if (!(obj instanceof IdentityDefinitionSet))
		        throw new InvalidObjectException("IdentityDefinitionSet", obj.getClass().getName());
		}
		// The checked objects are copied into a BasicEList and validated together in one call.
		BasicEList elist = new BasicEList();
		elist.addAll(list);
		IXMetaIdentityValidator validator = new XMetaIdentityValidatorImpl();
		validator.validate(epackage, elist);
	}

	/**
	 * Validates the XMeta artifact containing IDENTITY annotation.
	 * @param epackage		the package
	 * @param xmetaIdentityAnnotationArtifact the annotation artifact
	 * 
	 * @throws EmfUtilityException
	 * @throws InvalidParameterException 
	 * @throws InvalidObjectException 
	 * @throws PackageException 
	 */
	public void validateXmetaIdentityAnnotations(
			EPackage epackage, ModelArtifact xmetaIdentityAnnotationArtifact) 
		throws EmfUtilityException, InvalidObjectException, InvalidParameterException, PackageException {

		IXMetaEPackageValidator pkgVal = IXMetaEcoreValidatorFactory.eINSTANCE.createXMetaEPackageValidator();
		
		List list = convertXmiToEObjects(xmetaIdentityAnnotationArtifact.getContent());
		checkAnnotationSet(list);

		// checkAnnotationSet has confirmed a single AnnotationSet, so this cast cannot fail.
		AnnotationSet annotationSet = (AnnotationSet)list.get(0);
		pkgVal.validateIdentity(epackage, annotationSet);
	}

	
	/**
	 * Checks the annotationSet and throws exception if it is not as expected
	 * 
	 * @param list
	 * @throws InvalidObjectException
	 * @throws InvalidParameterException
	 */
	private void checkAnnotationSet(List list) 
		throws InvalidObjectException, InvalidParameterException
	{
		Iterator iter = list.iterator();

		// The same order applies here, except that an empty list is reported as a count error.
		// The type of the first object is checked before the count.
		if (list.isEmpty())
			throw new InvalidParameterException("Artifact must contain one AnnotationSet per file, found:" + list.size());
		Object obj = iter.next(); 
		
		if( !( obj instanceof AnnotationSet))
			throw new InvalidObjectException("AnnotationSet", obj.getClass().getName());
		
		if( list.size() != 1)
			throw new InvalidParameterException("Artifact must contain one AnnotationSet per file, found:" + list.size());
		
	}

	/**
	 * Reads in the contents of file and returns a byte array of those contents.
	 * @param file readable input file; if not found an InvalidParameterException is thrown
  	 * @return byte array containing the contents of file
 	 */
	public static byte[] readBytesFromFile(File file, boolean deleteFile)
		throws ServiceException, InvalidParameterException
	{
		// file must be non-null. A missing file is reported as a parameter error rather than an
		// I/O error.
		if (!file.exists())
		{
			throw new InvalidParameterException("File not found: " + file);
		}
		
		// The buffer is sized from the file length taken before opening, and the single read below
		// must fill it exactly. An empty file gives a zero-length array.
		int fileLen = (int)file.length();
		byte[] result = new byte[fileLen];
		InputStream is = null;
		try
		{
			is = new FileInputStream(file);
			// A short read is reported with both counts and is not retried.
			int numRead = is.read(result);
			if (numRead != fileLen)
			{
				throw new ServiceException("Bytes read " + numRead + 
						 				   " from " + file +
						 				   "; expected " + fileLen);
			}
		}
		catch (IOException e)
		{
			String msg = "Error reading " + file + ": " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		}
		finally
		{
			//	close the input stream
			if (is != null)
			{
				//	clean up resources
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					logger_.log(Level.WARNING, "Error closing file: " + file, e);
				} // end try/catch to close a stream
			}
		}
		
		// Deletion happens only after a complete read, since every failure above leaves the method
		// first. A failed delete is only logged, and the bytes are still returned.
		if (deleteFile)
		{
			try
			{
				boolean deleted = file.delete();
				if (!deleted)
				{
					logger_.log(Level.WARNING, "Unable to delete file " + file);
				}
			}
			catch (SecurityException e)
			{
				logger_.log(Level.WARNING, "Error deleting file " + file + ": " + e.getMessage(), e);
			}
		}

		return result;
	}

	/**
	 * Determines whether the configuration tells us to generate a temporary XMI file
	 * before saving.
	 * @return false if the configuration property tells us not to generate a temporary
	 *        file; true if it tells us to, or if we can't determine the configuration
	 *        value for any reason
	 */
	public static boolean isUseTempXmiSaveFile()
	{
		// Defaults to true; any of the three configuration failures below leaves this default in
		// place.
		boolean useTmpFile = true;
		
		try
		{
			// Reads the global configuration on every call, unlike the staging flag, which is
			// cached.
			IConfiguration cfg = ConfigurationFactory.createGlobalConfiguration();
			useTmpFile = cfg.getEntryAsBoolean(USE_TEMP_XMI_SAVE_FILE);
		}
		catch (ConfigurationException e)
		{
			//	no configuration is not an error for this setting
			logger_.log(Level.FINE, "", e);
		}
		catch (EntryNotFoundException e)
		{
			//	a missing entry for this setting is not an error
			logger_.log(Level.FINE, "", e);
		}
		catch (EntryValueFormatException e)
		{
			//	not being able to read this property is not a fatal
			//	error condition, so don't bother logging a severe/warning
			logger_.log(Level.FINE, "", e);
		}
		
		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("Returning use temp XMI save file " + useTmpFile);
		}
		
		return useTmpFile;
	}

	/**
	 * Recursively-traverses the containment tree of all eObjects, building a Set
	 * of all contained EObjects, including the top-level objects themselves.
	 * @param eObjects the top-level EObjects in the containment tree
	 * @return Set of all contained EObjects
	 * @throws ServiceException if any cycles are detected in the containment tree
	 */
	public static Set getAllContainedObjects(Collection eObjects) 
		throws ServiceException
	{
		Set result = new HashSet();
		// A null collection gives an empty set rather than an error.
		if (eObjects != null)
		{
			Iterator iter = eObjects.iterator();

			while (iter.hasNext())
			{
				EObject eobj = (EObject)iter.next();
				// A fresh tree set for each root means an object already reached from an earlier
				// root is skipped quietly rather than reported as a cycle.
				Set setTree = new HashSet(); // use to keep track of the tree to look for cycles 
				getAllContainedObjects_(eobj, result, setTree);
			}
		} // end if we have any root objects

		return result;
	}
	
	/**
	 * Adds eObject and everything below it to setAll. setTree holds what this root's walk has
	 * visited and is never cleared, since a containment tree reaches each object at most once.
	 */
	private static void getAllContainedObjects_(EObject eObject, Set setAll, Set setTree) throws ServiceException
	{
		// The cycle check must come before the already-processed check. Every object on the
		// current walk is also in setAll, so with the order reversed a cycle would return silently
		// instead of throwing.
		if (setTree.contains(eObject)) // check for cycle
		{
			String msg = "Containment cycle found at " + eObject;
			throw new ServiceException(msg);
		}
		if (setAll.contains(eObject)) return; // already processed

		setAll.add(eObject);
		setTree.add(eObject);
		Iterator iter = eObject.eContents().iterator();
		while (iter.hasNext())
		{
			EObject o = (EObject)iter.next();
			getAllContainedObjects_(o, setAll, setTree);
		}
	}
	
	/**
	 * Adds to the resource the root objects and those objects whose containers are
	 * not reachable from the roots, optionally assigning sequential ids to every object.
	 */
	private static void addEObjectsToResource(Set containedObjects, XMIResource xmlRes, boolean genIds) 
		throws ServiceException
	{
		Set toSave = new HashSet();
		Iterator iter = containedObjects.iterator();
		// Ids run from 1 to n in the iteration order of a HashSet, so which object gets which
		// number can differ between runs. For three objects the ids are "1", "2" and "3".
		int id = 1;
		while (iter.hasNext())
		{
			EObject eObj = (EObject)iter.next();
			if (eObj.eContainer() == null)
			{
				toSave.add(eObj);
			}
			if (genIds)
			{
				xmlRes.setID(eObj, String.valueOf(id++));
			}
		}
		// The second pass runs only when at least one object has a container. If every object is
		// parentless, the first pass has already chosen them all.
		if (toSave.size() < containedObjects.size())
		{
			iter = containedObjects.iterator();
			while (iter.hasNext())
			{
				EObject eObj = (EObject)iter.next();
				EObject container = eObj.eContainer();
				// Keeps an object whose container is not among the objects being saved. An object
				// passed in without its parent is then still written as a top-level entry instead
				// of being dropped.
				if (container != null && !containedObjects.contains(container))
				{
					toSave.add(eObj);
				}
			}
		}
		// Only the selected top objects go into the resource contents; the objects they contain
		// are written below them.
		xmlRes.getContents().addAll(toSave);
	}
	
	/**
	 * Shared by the byte-array and file forms. It collects the whole containment closure, picks
	 * the top objects and saves them to ostream. The stream is not closed here; the caller owns
	 * it.
	 */
	private static void saveWithXmiResource(Collection eObjects, boolean genIds, String encoding, OutputStream ostream) 
	throws ServiceException, EmfUtilityException
	{
		XMIResource res = (XMIResource) ECoreUtils.createXMIResource();
		Set containedObjects = getAllContainedObjects(eObjects);
		addEObjectsToResource(containedObjects, res, genIds);

		// Null these out to allow gc ASAP
		eObjects = null;
		containedObjects = null;

		Map options = new HashMap();
		
		// A null encoding falls back to UTF-8, so both public save methods default the same way.
		if (encoding == null) encoding = DEFAULT_ENCODING;
		
		options.put(XMIResource.OPTION_ENCODING, encoding);
		try
		{
			res.save(ostream, options);
		}
		catch (IOException ioe)
		{
			String msg = "Error converting EObjects to XMI: " + ioe.getMessage();
			logger_.log(Level.SEVERE, msg, ioe);
			// The IOException is rethrown as an EmfUtilityException carrying only its message.
			throw new EmfUtilityException(msg); 
		}
	}

	/**
	 * Determines whether a particular type of repository (typically indicated
	 * via a RepositoryType value) is enabled.  
	 * @param repositoryType identifier for a particular type of repository
	 * @return whether the specified type of repository should be enabled
	 * @throws ServiceException if the configuration providing this information
	 * is invalid in some way
	 */
	public static boolean isRepositoryEnabled(RepositoryType repositoryType)
		throws ServiceException
	{

		// A null repositoryType makes the switch throw NullPointerException.
		switch (repositoryType)
		{
			case ACTIVE:
				//	the active repository is always enabled
				return true;
			case STAGING:
				//	the staging repository is indicated via the configuration
				if (isStagingRepositoryEnabledInitialized_)
				{
					return isStagingRepositoryEnabled_;
				}
				try
				{
					RepositoryTypeConfiguration repositoryTypeConfiguration = 
						new RepositoryTypeConfiguration(ConfigurationFactory.createGlobalConfiguration());
					isStagingRepositoryEnabled_ = repositoryTypeConfiguration.isStagingRepositoryEnabled();
					// The initialized marker is set only after a successful read, so a
					// configuration failure is rethrown and tried again on the next call.
					isStagingRepositoryEnabledInitialized_ = true;
					return isStagingRepositoryEnabled_;
				} // end try to read the staging repository configuration
				catch (ConfigurationException e)
				{
					throw new ServiceException(e);
				}
				catch (EntryValueFormatException e)
				{
					throw new ServiceException(e);
				}
			default:
				throw new ServiceException("Unknown RepostoryType: " + repositoryType);
		}
	}
	
	/**
	 * Return a nice string representation of a collection by comma
	 * separating all the items. 
	 */
	public static String listify(Collection c)
	{
		return listify(c, ", ");
	}

	/**
	 * Return a nice string representation of a collection by using the
	 * supplied separator to
	 * separating all the items.
	 */
	public static String listify(Collection c, String separator)
	{
		StringBuffer result = new StringBuffer();
		Iterator it = c.iterator();
		while (it.hasNext())
		{
			Object next = it.next();
			// A null element throws NullPointerException here.
			result.append(next.toString());
			// The separator goes only between items. For a, b and c with ", " the result is "a, b,
			// c", and an empty collection gives "".
			if (it.hasNext())
				result.append(separator);
		}
		return result.toString();
	}
}
