/*
 * Supplies the current global transaction id for log lines by looking up WebSphere's
 * ExtendedJTATransaction through JNDI and printing its global id as upper-case hex. A missing
 * object gives <NULL>, an empty id <BLANK>, and a naming failure is logged at SEVERE and yields
 * null.
 */
package com.ibm.xmeta.service.log;

import com.ibm.websphere.jtaextensions.ExtendedJTATransaction;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WebsphereTransactionIDProvider implements LogUtil.ITransactionIDProvider {

	private static final Logger logger_ = Logger.getLogger(WebsphereTransactionIDProvider.class.getName());

	public String getTransactionID(SessionContext context) {
		InitialContext ctx = null;
		try {
			// Uses the WebSphere-specific JTA extension to read the global transaction id.
			ctx = new InitialContext();
			ExtendedJTATransaction exJTA = (ExtendedJTATransaction) ctx
				.lookup("java:comp/websphere/ExtendedJTATransaction");

			if (exJTA == null) {
				return "<NULL>";
			}

			byte[] bytesId = exJTA.getGlobalId();

			if (bytesId == null || bytesId.length == 0) {
				return "<BLANK>";
			}

			// The bytes are read as a signed big-endian number: {0x01, 0xAB} gives 1AB, and a
			// first byte of 0x80 or more gives a leading minus.
			String transactionId = new BigInteger(bytesId).toString(16).toUpperCase();
			return transactionId;
		} catch (NamingException e) {
			logger_.log(Level.SEVERE, "Error looking up JTA transaction", e);
		} finally {
			// Runs on every exit, the early returns too, so the context is always closed.
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					logger_.log(Level.SEVERE, "Error closing naming context", e);
				}
			}
		}

		return null;
	}

}
