package com.ibm.iis.xmeta.client.exception.data;

/**
 * Exception that identifies the use of a value in the model that was not in
 * a list of supported values.
 */
public class UnsupportedValueException extends DataAccessException
{
   private static final long serialVersionUID = -1128985481572912240L;

   /** The RID of the object containing the feature */
   private String objectRid_;

   /** The name of the feature with the unsupported value */
   private String featureName_;
   
   /** The unsupported value */
   private String value_;

   public UnsupportedValueException(String objectRid, String featureName, String value)
   {
      objectRid_ = objectRid;
      featureName_ = featureName;
      value_ = value;
   }

   /**
    * The message is built here rather than from a format, which is why both format hooks below
    * return null.
    */
   @Override
   public String getMessage()
   {
	   // The value is always shown, even when null. Each of the RID and feature name is added only
	   // when it is not null. For example, value "abc", RID "r1" and feature "name" give
	   // "Unsupported value 'abc' on r1 name".
	   StringBuilder sb = new StringBuilder()
	      .append("Unsupported value '")
		  .append(value_)
		  .append('\'');
	   if (objectRid_ != null)
	   {
	      sb.append(" on ").append(objectRid_);
	   }
	   if (featureName_ != null)
	   {
	      sb.append(" ").append(featureName_);
	   }
	   return sb.toString();
   }


   /**
    * @return The RID of the object containing the feature
    */
   public String getObjectRid()
   {
      return(objectRid_);
   }

   /**
    * @return the name of the feature with the unsupported value
    */
   public String getFeatureName()
   {
      return (featureName_);
   }
   
   /**
    * @return the unsupported value
    */
   public String getValue()
   {
      return (value_);
   }
   
   /**
    * Unused, since getMessage is overridden.
    */
   @Override
   protected Object[] getMessageArgs()
   {
      return (null);
   }

   @Override
   protected String getMessageFormat()
   {
      return (null);
   }
}
