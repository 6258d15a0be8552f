package com.ibm.iis.xmeta.client.identity;

import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;

import org.eclipse.emf.ecore.EObject;

/**
 * Interface for classes that can compose an identity string from children objects.
 *
 */
public interface IIdentityComposer {

    /**
     * Composes identity string from given EObject
     * @param eobj The object.
     *
     * @return string identity.
     *
     * @throws UndefinedIdentityException
     * @throws IdentityXorException
     * @throws InvalidIdentityDefinitionException
     * @throws IdentityComposerException
     */
    public String composeIdentity(EObject eobj) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException;

    /**
     * Composes identity string from given EObject
     * @param eobj The object.
     * @param identityDef Identity definition
     *
     * @return string identity.
     *
     * @throws UndefinedIdentityException
     * @throws IdentityXorException
     * @throws InvalidIdentityDefinitionException
     * @throws IdentityComposerException
     */
    public String composeIdentity(EObject eobj, IdentityDefinition identityDef) throws UndefinedIdentityException, IdentityXorException, InvalidIdentityDefinitionException, IdentityComposerException;
}
