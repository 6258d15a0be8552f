/*
 * Keeps persistent EPackages as .ecore files in one existing directory, each file named after its
 * package's name. The constructor validates the directory and then calls the base class
 * initialize. loadRegistry first adds the XMetaBase package and then loads every .ecore file in
 * the directory, passing each package to putPersistent. storePackage and deletePackage write or
 * remove a package's file; the overloads with a dependants flag or a repository type share the
 * same path logic and ignore those extra arguments.
 */
package com.melreza.xmeta.emf.registry.impl;

import com.melreza.xmeta.crud.RepositoryType;
import com.melreza.xmeta.emf.registry.AbstractPackageRegistry;
import com.melreza.xmeta.emf.registry.PackageRegistrationType;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class FileBasedPackageRegistry extends AbstractPackageRegistry {

	/**
	 * Every method checks this for null and then does nothing, or returns null for the location.
	 */
	private File registryDirectory_ = null;

	public FileBasedPackageRegistry(String directory)
			throws RegistryException, PackageDependencyException {
		super(false);
		if (directory == null)
			throw new RegistryException(
					"A 'null' value was specified for the directory!");

		File newRegDir = new File(directory);
		// Rejects a path that does not exist or that names a plain file.
		if (newRegDir != null && newRegDir.exists() && newRegDir.isDirectory()) {
			// Assigned before initialize is called, since loadRegistry reads this field and skips
			// the directory scan when it is null.
			registryDirectory_ = newRegDir;
			initialize();
		} else {
			throw new RegistryException(
					"The specified directory is invalid. directory="
							+ directory);
		}
	}

	public String getRegistryLocation() {
		String result = null;
		if (registryDirectory_ != null)
			result = registryDirectory_.getPath();
		return result;
	}

	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type) throws RegistryException {
		if (registryDirectory_ != null) {
			String pkgLoc = registryDirectory_ + File.separator;

			if (type.equals(PackageRegistrationType.PERSISTENT)) {
				// For a package named core in directory reg, the path becomes reg/core.ecore using
				// the platform separator.
				pkgLoc = pkgLoc + oldPackage.getName() + ".ecore";
			}

			File toDelete = new File(pkgLoc);
			// A failed delete is retried once after System.gc(), which can release file handles
			// held by unreachable streams; a second failure raises RegistryException.
			boolean result = toDelete.delete();
			if (!result) {
				System.gc();
				result = toDelete.delete();
			}

			if (!result)
				throw new RegistryException("Failed to delete the file "
						+ pkgLoc + ".");
		}
	}
	
	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type, RepositoryType inType) throws RegistryException {
		if (registryDirectory_ != null) {
			String pkgLoc = registryDirectory_ + File.separator;

			if (type.equals(PackageRegistrationType.PERSISTENT)) {
				pkgLoc = pkgLoc + oldPackage.getName() + ".ecore";
			}

			File toDelete = new File(pkgLoc);
			boolean result = toDelete.delete();
			if (!result) {
				System.gc();
				result = toDelete.delete();
			}

			if (!result)
				throw new RegistryException("Failed to delete the file "
						+ pkgLoc + ".");
		}
	}
	
	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type, boolean delDependants)
			throws RegistryException {
		deletePackage(oldPackage, type);
	}

	protected void deletePackage(EPackage oldPackage,
			PackageRegistrationType type, boolean delDependants, RepositoryType inType)
			throws RegistryException {
		deletePackage(oldPackage, type, inType);
	}

	protected void storePackage(EPackage newPackage,
			PackageRegistrationType type) throws RegistryException {
		if (registryDirectory_ != null) {
			String pkgLoc = registryDirectory_ + File.separator;

			if (type.equals(PackageRegistrationType.PERSISTENT)) {
				pkgLoc = pkgLoc + newPackage.getName() + ".ecore";
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(pkgLoc);
				// The package must already belong to a Resource, since its eResource() is saved
				// directly into the stream.
				newPackage.eResource().save(fos, null);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				throw new RegistryException("Failed to save the file "
						+ pkgLoc + ". Error:" + e.getMessage());
			} finally {
				// Closes again so the stream is released when save throws; closing an already
				// closed FileOutputStream has no effect.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						// The stream is being released after an earlier error.
					}
				}
			}
		}
	}

	protected void loadRegistry() throws RegistryException,
			PackageDependencyException {

		/*
		 * The XMetaBase model is always included.
		 */
    putPersistent(XMetaBasePackagePackage.eINSTANCE);

		if (registryDirectory_ != null) {
			File[] registeredPersistentPackages = null;
			// listFiles returns null if the directory cannot be read, and then only the base
			// package is loaded.
			registeredPersistentPackages = registryDirectory_
					.listFiles(new PackageFileFilter());

			if (registeredPersistentPackages != null) {
				for (int i = 0; i < registeredPersistentPackages.length; i++) {
					EPackage newPackage = null;
					String pkgLoc = registeredPersistentPackages[i]
							.getAbsolutePath();
					try {
						// Each file gets its own ResourceSet, so the loaded packages do not share
						// a resource set.
						ResourceSet resSet = new ResourceSetImpl();
						URI uri = URI.createFileURI(pkgLoc);
						Resource res = resSet.createResource(uri);
						res.load(null);
						EList list = res.getContents();
						Iterator it = list.iterator();
						// Only the first root object is used, and it must be an EPackage; an empty
						// resource makes next() throw NoSuchElementException rather than
						// RegistryException.
						newPackage = (EPackage) it.next();

							putPersistent(newPackage);

					} catch (Resource.IOWrappedException e) {
						// IOWrappedException extends IOException, so it is caught first to give
						// the corrupt-file message.
						throw new RegistryException("The Ecore instance file '"
								+ pkgLoc + "' appears to be corrupt. Error:"
								+ e.getMessage());
					} catch (IOException e) {
						throw new RegistryException(
								"There was an IO problem with the Ecore instance file '"
										+ pkgLoc + "'. Error:" + e.getMessage());
					}
				}
			}
		}
	}

	protected void clearCache() throws RegistryException {

			// PERSISTENT is the only category this registry supports.
			clearCache(PackageRegistrationType.PERSISTENT);
	}

	class PackageFileFilter implements FileFilter {
		public boolean accept(File pathname) {
			boolean result = false;
			// The suffix test is case-sensitive, so a name ending in .ECORE is skipped, while a
			// subdirectory ending in .ecore is accepted.
			if (pathname.getName().endsWith(".ecore"))
				result = true;
			else
				result = false;
			return result;
		}
	}

	protected boolean supportedRegistrationType(PackageRegistrationType type) {
			// Identity comparison works because each registration type exists as exactly one
			// shared instance.
			return type == PackageRegistrationType.PERSISTENT;
	}

}
