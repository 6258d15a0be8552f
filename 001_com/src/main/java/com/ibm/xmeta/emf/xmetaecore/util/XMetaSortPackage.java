package com.ibm.xmeta.emf.xmetaecore.util;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;

import java.io.IOException;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * Command line launcher that sorts the package of an ecore file and writes it
 * to a "_sorted.ecore" file next to the input.
 */

public class XMetaSortPackage {

  /**
   * Entry point. It expects exactly one argument, the path of the ecore file to sort.
   */
  public static void main(String[] args) {
    // Invoke the task to sort the ecore file
    XMetaSortPackage commandLauncherXMetaSort = new XMetaSortPackage();
    commandLauncherXMetaSort.launchSortPackageSupportTask(args);
  }

  private void launchSortPackageSupportTask(String[] args) {
    try {
      // On a wrong argument count, validate has already printed the usage text, so the task simply
      // ends.
      if (!validate(args)) {
        return;
      }
      // get the ecore file
      String fileName = args[0];
      EPackage ePackage = ECoreUtils.loadEPackageFromXmiFile(fileName);
      String modelName = null;
      // The index of the start of the file name
      int lastSeparator = fileName.lastIndexOf('\\');
      if (lastSeparator == -1) {
        lastSeparator = fileName.lastIndexOf('/');
      }
      // The index of the file extension.
      int lastExtension = fileName.lastIndexOf('.');
      if (lastSeparator != -1 && lastExtension != -1) {
        modelName = fileName.substring(lastSeparator + 1, lastExtension);
      }
      // This cuts the last six characters whatever they are, so "dir/model.ecore" gives
      // "dir/model" and the output "dir/model_sorted.ecore". A path shorter than six characters
      // throws StringIndexOutOfBoundsException, which is not caught here.
      String outDir = fileName.substring(0, fileName.length() - ".ecore".length()); //$NON-NLS-1$
      String outLocation = outDir.concat("_sorted.ecore");
      Resource.Factory.Registry xmiResourceRegistry = Resource.Factory.Registry.INSTANCE;
      // This maps the "ecore" extension to the XMI factory in the global registry, so the resource
      // created below is an XMI resource and the cast to XMLResourceImpl holds.
      xmiResourceRegistry.getExtensionToFactoryMap().put("ecore", new XMIResourceFactoryImpl()); //$NON-NLS-1$
      ResourceSet resourceSet = new ResourceSetImpl();
      Resource modelResource = resourceSet.createResource(URI.createFileURI(new java.io.File(outLocation).getAbsolutePath()));
      ((XMLResourceImpl) modelResource).setEncoding("UTF-8"); //$NON-NLS-1$
      modelResource.getContents().add(ECoreUtils.sortEPackage(ePackage));
      try {
        // Load and save failures are printed and the process exits with a non-zero status.
        modelResource.save(Collections.EMPTY_MAP);
      } catch (IOException e) {
        e.printStackTrace();
        System.exit(1);
      }

    } catch (EmfUtilityException e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Validates the arguments passed in.
   * @param args String[] string array of parameters.
   * @return true if exactly one argument was passed, false otherwise
   */
  private boolean validate(String[] args) {
    boolean validate = true;
    @SuppressWarnings("unused")
    int aCount = 0;
    // Zero arguments print the usage once. More than one argument prints the error and the usage
    // twice, since both checks run.
    if (args.length != 1) {
      printGenerateUsage();
      validate = false;
    }
    if (args.length > 1) {
      System.out.println("");
      System.out.println(" ERROR: Multiple arguments is not supported.");
      printGenerateUsage();
      validate = false;
    }

    return validate;
  }

  private void printGenerateUsage() {
    System.out.println("");
    System.out.println(" Usage : ");
    System.out.println(" [<Ecore file location path>] ");
  }

}
