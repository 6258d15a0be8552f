package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class is to be used for capturing a serializable representation
 * of EAttribute values.
 */
public class EAttributeValueMemento implements Serializable
{
	private static final long serialVersionUID = 1153023283676809282L;
	/**
	 * Every field is transient. Only what writeObject writes survives, which is at most one value.
	 */
	private transient Boolean valueAsBoolean_ ;
    private transient Byte valueAsByte_ ;
    private transient byte[] valueAsByteArray_ ;
    private transient Character valueAsChar_ ;
    private transient Double valueAsDouble_ ;
    private transient Float valueAsFloat_ ;
    private transient Integer valueAsInteger_ ;
    private transient Long valueAsLong_ ;
    private transient Short valueAsShort_ ;
    private transient String valueAsString_ ;
    private transient Vector valueAsVector_ ;
    
    public EAttributeValueMemento()
    {
    	super() ;
    	this.valueAsBoolean_ = null ;
    	this.valueAsByte_ = null ;
    	this.valueAsByteArray_ = null ;
    	this.valueAsChar_ = null ;
    	this.valueAsDouble_ = null ;
    	this.valueAsFloat_ = null ;
    	this.valueAsInteger_ = null ;
    	this.valueAsLong_ = null ;
    	this.valueAsShort_ = null ;
    	this.valueAsString_ = null ;
    	this.valueAsVector_ = null ;
    }
    
	/**
	 * @return Returns the valueAsBoolean.
	 */
	public Boolean getValueAsBoolean() {
		return this.valueAsBoolean_;
	}
	/**
	 * @return Returns the valueAsByte.
	 */
	public Byte getValueAsByte() {
		return this.valueAsByte_;
	}
	/**
	 * @return Returns the valueAsByteArray.
	 */
	public byte[] getValueAsByteArray() {
		return this.valueAsByteArray_;
	}
	/**
	 * @return Returns the valueAsChar.
	 */
	public Character getValueAsChar() {
		return this.valueAsChar_;
	}
	/**
	 * @return Returns the valueAsDouble.
	 */
	public Double getValueAsDouble() {
		return this.valueAsDouble_;
	}
	/**
	 * @return Returns the valueAsFloat.
	 */
	public Float getValueAsFloat() {
		return this.valueAsFloat_;
	}
	/**
	 * @return Returns the valueAsInteger.
	 */
	public Integer getValueAsInteger() {
		return this.valueAsInteger_;
	}
	/**
	 * @return Returns the valueAsLong.
	 */
	public Long getValueAsLong() {
		return this.valueAsLong_;
	}
	/**
	 * @return Returns the valueAsShort.
	 */
	public Short getValueAsShort() {
		return this.valueAsShort_;
	}
	/**
	 * @return Returns the valueAsString.
	 */
	public String getValueAsString() {
		return this.valueAsString_;
	}
	/**
	 * @return Returns the valueAsVector.
	 */
	public Vector getValueAsVector() {
		return this.valueAsVector_;
	}
	/**
	 * @param value The valueAsBoolean to set.
	 */
	public void setValueAsBoolean(Boolean value) {
		this.valueAsBoolean_ = value;
	}
	/**
	 * @param value The valueAsByte to set.
	 */
	public void setValueAsByte(Byte value) {
		this.valueAsByte_ = value;
	}
	/**
	 * @param value The valueAsByteArray to set.
	 */
	public void setValueAsByteArray(byte[] value) {
		this.valueAsByteArray_ = value;
	}
	/**
	 * @param value The valueAsChar to set.
	 */
	public void setValueAsChar(Character value) {
		this.valueAsChar_ = value;
	}
	/**
	 * @param value The valueAsDouble to set.
	 */
	public void setValueAsDouble(Double value) {
		this.valueAsDouble_ = value;
	}
	/**
	 * @param value The valueAsFloat to set.
	 */
	public void setValueAsFloat(Float value) {
		this.valueAsFloat_ = value;
	}
	/**
	 * @param value The valueAsInteger to set.
	 */
	public void setValueAsInteger(Integer value) {
		this.valueAsInteger_ = value;
	}
	/**
	 * @param value The valueAsLong to set.
	 */
	public void setValueAsLong(Long value) {
		this.valueAsLong_ = value;
	}
	/**
	 * @param value The valueAsShort to set.
	 */
	public void setValueAsShort(Short value) {
		this.valueAsShort_ = value;
	}
	/**
	 * @param value The valueAsString to set.
	 */
	public void setValueAsString(String value) {
		this.valueAsString_ = value;
	}
	/**
	 * @param value The valueAsVector to set.
	 */
	public void setValueAsVector(Vector value) {
		this.valueAsVector_ = value;
	}
	
	/**
	 * Serialization writer method
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Must come before the tag, because readObject calls defaultReadObject before it reads the
		// tag.
		out.defaultWriteObject();

		// Only the first non-null field, in the order below, is written. Any other set fields are
		// lost on a round trip. Each value is written as a ValueType tag followed by the value in
		// primitive or object form.
		if (this.valueAsBoolean_ != null)
		{
			out.writeObject(ValueType.BOOLEAN);
			out.writeBoolean(this.valueAsBoolean_.booleanValue());
		}
		else if (this.valueAsByte_ != null)
		{
			out.writeObject(ValueType.BYTE);
			out.writeByte(this.valueAsByte_.byteValue());
		}
		else if (this.valueAsByteArray_ != null)
		{
			out.writeObject(ValueType.BYTEARRAY);
			out.writeObject(this.valueAsByteArray_);
		}
		else if (this.valueAsChar_ != null)
		{
			out.writeObject(ValueType.CHAR);
			out.writeChar(this.valueAsChar_.charValue());
		}
		else if (this.valueAsDouble_ != null)
		{
			out.writeObject(ValueType.DOUBLE);
			out.writeDouble(this.valueAsDouble_.doubleValue());	// primitive double
		}
		else if (this.valueAsFloat_ != null)
		{
			out.writeObject(ValueType.FLOAT);
			out.writeFloat(this.valueAsFloat_.floatValue());
		}
		else if (this.valueAsInteger_ != null)
		{
			out.writeObject(ValueType.INTEGER);
			out.writeInt(this.valueAsInteger_.intValue());
		}
		else if (this.valueAsLong_ != null)
		{
			out.writeObject(ValueType.LONG);
			out.writeLong(this.valueAsLong_.longValue());
		}
		else if (this.valueAsShort_ != null)
		{
			out.writeObject(ValueType.SHORT);
			out.writeShort(this.valueAsShort_.shortValue());
		}
		else if (this.valueAsString_ != null)
		{
			out.writeObject(ValueType.STRING);
			out.writeObject(this.valueAsString_);
		}
		else if (this.valueAsVector_ != null)
		{
			out.writeObject(ValueType.VECTOR);
			// Must stay paired with SerializationUtils.deserializeVector in readObject.
			SerializationUtils.serializeVector(this.valueAsVector_, out);
		}
		else
		{
			// The NULL tag is written so that readObject always finds a tag to read.
			out.writeObject(ValueType.NULL);	// indicate no value
		}
	}

	/**
	 * Serialization reader method
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		
		// Tags are compared with ==, so a deserialized ValueType must be the identical instance
		// that writeObject used.
		ValueType valueType = (ValueType)in.readObject();
		if (valueType == ValueType.NULL)
			return;

		// Each branch must read exactly what the matching writeObject branch wrote. An unknown tag
		// leaves every field null, the same as NULL.
		if (valueType == ValueType.BOOLEAN)
			this.valueAsBoolean_ = in.readBoolean();
		else if (valueType == ValueType.BYTE)
			this.valueAsByte_ = in.readByte();
		else if (valueType == ValueType.BYTEARRAY)
			this.valueAsByteArray_ = (byte[])in.readObject();
		else if (valueType == ValueType.CHAR)
			this.valueAsChar_ = in.readChar();
		else if (valueType == ValueType.DOUBLE)
			this.valueAsDouble_ = new Double(in.readDouble());
		else if (valueType == ValueType.FLOAT)
			this.valueAsFloat_ = new Float(in.readFloat());
		else if (valueType == ValueType.INTEGER)
			this.valueAsInteger_ = in.readInt();
		else if (valueType == ValueType.LONG)
			this.valueAsLong_ = in.readLong();
		else if (valueType == ValueType.SHORT)
			this.valueAsShort_ = in.readShort();
		else if (valueType == ValueType.STRING)
			this.valueAsString_ = (String)in.readObject();
		else if (valueType == ValueType.VECTOR)
			this.valueAsVector_ = SerializationUtils.deserializeVector(in);
	}
}
