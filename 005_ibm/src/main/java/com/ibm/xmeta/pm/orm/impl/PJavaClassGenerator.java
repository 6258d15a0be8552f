/*
 * Generates a Java class for one mapped model class in two forms: Java source text through
 * outputJavaClass(PrintWriter), and a ready-to-load class file through
 * outputJavaClass(OutputStream), which writes JVM bytes directly. The constructor fixes the class
 * name, package context, abstract flag and resolved superclass, and addMember then queues public
 * fields that both outputs emit in insertion order. The binary path first gathers every needed
 * string into a sorted constant pool. It then writes the pool entries and records each entry's
 * index in maps, which the field, constructor and bytecode writers look up afterwards. The
 * generated constructor calls the super constructor, gives each initialized member a new
 * LinkedList and, when a superclass applies, calls setClassName and setClassPackageNsUri with the
 * class name and namespace URI.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.persistence.PersistentEObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PJavaClassGenerator {

  /**
   * Used as the superclass only for the XMetaRepositoryObject class of the XMetaBase model, the
   * one case where the constructor sets baseXmetaClass_.
   */
  public static final String DEFAULT_PARENT_CLASS = PersistentEObject.class.getName();

  private String className_;
  private String fullClassName_;
  private String parentClass_;
  private String modelNameContext_;
  private String modelNsUriContext_;
  private boolean abstractClass_;
  private boolean intermediateTable_;

  /**
   * Fields to declare, in the order addMember received them; both output methods iterate this
   * list.
   */
  private List<MemberRec> members_;

  /**
   * Slash-separated forms of the class and superclass names, used as CONSTANT_Class names in the
   * class file; the superclass name falls back to java/lang/Object when no parent is given.
   */
  private String internalClassName_;
  private String internalParentClassName_;

  /**
   * One declared field: its name, its source type name and an optional initializer expression kept
   * as text.
   */
  static class MemberRec {

    private String name_;
    private String type_;
    private String initializer_;

    /**
     * Always true, so unqualified scalar types get boxed wrapper descriptors in the class file.
     */
    private static final boolean SCALARS_AS_OBJECTS = true;

    public MemberRec(String name, String type, String initializer) {
      name_ = name;
      type_ = type;
      initializer_ = initializer;
    }

    public String getName() {
      return name_;
    }

    public String getType() {
      return type_;
    }

    /**
     * Maps the source type name to a JVM field descriptor. A dotted name becomes slash form
     * wrapped in L...;, so "java.util.Collection" gives "Ljava/util/Collection;". An undotted name
     * starting with an uppercase letter is taken from java.lang, so "String" gives
     * "Ljava/lang/String;". Primitives become their wrapper, so "int" gives "Ljava/lang/Integer;",
     * and "byte[]" stays the array "[B". Any other name throws a RuntimeException naming the type
     * and member.
     */
    public String getInternalType() {
      String result;
      if (type_.indexOf('.') != -1) {
        result = type_.replace('.', '/');
      }
      else {
        if(SCALARS_AS_OBJECTS){
              if (Character.isUpperCase(type_.charAt(0))) {
                result = "java/lang/" + type_;
                result = "L" + result + ";";
                return result;
              }
              if ("boolean".equals(type_)) return "Ljava/lang/Boolean;";
              if ("byte".equals(type_)) return "Ljava/lang/Byte;";
              if ("byte[]".equals(type_)) return "[B";
              if ("char".equals(type_)) return "Ljava/lang/Character;";
              if ("double".equals(type_)) return "Ljava/lang/Double;";
              if ("float".equals(type_)) return "Ljava/lang/Float;";
              if ("int".equals(type_)) return "Ljava/lang/Integer;";
              if ("long".equals(type_)) return "Ljava/lang/Long;";
              if ("short".equals(type_)) return "Ljava/lang/Short;";
              throw new RuntimeException("Unsupported type " + type_ + " for " + name_);
        }
      }
      result = "L" + result + ";";
      return result;
    }

    public String getInitializer() {
      return initializer_;
    }

    public String toString() {
      StringBuilder sb = new StringBuilder(name_);
      sb.append(':').append(type_);
      if (initializer_ != null) {
        sb.append('=').append(initializer_);
      }
      return sb.toString();
    }

    /**
     * Compares name, type and initializer; hashCode hashes only the name, which stays consistent
     * because equal records have equal names.
     */
    public boolean equals(Object o) {
      if (o instanceof MemberRec) {
        MemberRec mr = (MemberRec) o;
        return XMetaUtils.isEquals(name_, mr.name_) &&
          XMetaUtils.isEquals(type_, mr.type_) &&
          XMetaUtils.isEquals(initializer_, mr.initializer_);
      }
      return false;
    }

    public int hashCode() {
      // A null name hashes to 0.
      return name_ == null ? 0 : name_.hashCode();
    }
  }

  /**
   * parentClass is a full dotted Java name, converted below to internal form; null means the model
   * gives no superclass.
   */
  public PJavaClassGenerator(String className, String parentClass, String modelNameContext, String modelNsUriContext, boolean isAbstract) {
    className_ = className;
    parentClass_ = parentClass;
    modelNameContext_ = modelNameContext;
    modelNsUriContext_ = modelNsUriContext;
    abstractClass_ = isAbstract;

    // Package and class name come from the model name and namespace URI, and stay fixed for the
    // generator's life.
    fullClassName_ = JavaNameGenerator.getInstance().getFullJavaName(modelNameContext_, modelNsUriContext_, className_);

    internalClassName_ = convertFullJavaNameToInternal(fullClassName_);
    if (parentClass_ == null) {
      // Only this one class of the XMetaBase model gets PersistentEObject as its parent; every
      // other class without a parent extends java.lang.Object.
      if ("XMetaRepositoryObject".equals(className_) && "XMetaBase".equals(modelNameContext_)) {
        internalParentClassName_ = convertFullJavaNameToInternal(DEFAULT_PARENT_CLASS);
        baseXmetaClass_ = true;
      }
      else {
        internalParentClassName_ = "java/lang/Object";
      }
    }
    else {
      internalParentClassName_ = convertFullJavaNameToInternal(parentClass_);
    }
    members_ = new ArrayList<MemberRec>();
  }

  /**
   * Records are appended without checks; an unsupported type or initializer is rejected only when
   * the class file is written.
   */
  public void addMember(String memberName, String memberType, String initializer) {
    MemberRec rec = new MemberRec(memberName, memberType, initializer);
    members_.add(rec);
  }

  /**
   * Turns a dotted name into the JVM internal form, e.g. "a.b.C" becomes "a/b/C"; a '$' is left
   * untouched.
   */
  public static String convertFullJavaNameToInternal(String javaName) {
    return javaName.replace('.', '/');
  }

  public String getClassName() {
    return className_;
  }

  public String getFullClassName() {
    return fullClassName_;
  }

  public boolean isIntermediateTable() {
    return intermediateTable_;
  }

  public void setIntermediateTable(boolean intermediateTable) {
    intermediateTable_ = intermediateTable;
  }

  /**
   * Field initializers run before the constructor body, so this false does not overwrite the true
   * set in the constructor even though it is declared later.
   */
  private boolean baseXmetaClass_ = false;

  public boolean isXMetaBaseClass() {
    return baseXmetaClass_;
  }

  /**
   * Writes source text: the package line, the class header, a no-arg constructor only when a
   * superclass applies, and one public field per member.
   */
  public void outputJavaClass(PrintWriter pw) {
    pw.println("package " + JavaNameGenerator.getInstance().getFullJavaName(modelNameContext_, modelNsUriContext_, null) + ";");
    pw.println();
    String parentClassName = parentClass_;
    // The base class has no parentClass_, so its extends clause and constructor depend on this
    // flag instead.
    if (baseXmetaClass_) {
      parentClassName = DEFAULT_PARENT_CLASS;
    }
    pw.println("public " + (abstractClass_ ? "abstract " : "") + "class " + className_ + (parentClassName == null ? "" : " extends " + parentClassName) + " {");
    if (parentClass_ != null || baseXmetaClass_) {
      pw.println();
      pw.println("  public " + className_ + "() {");
      pw.println("    setClassName(\"" + className_ + "\");");
      pw.println("    setClassPackageNsUri(\"" + modelNsUriContext_ + "\");");
      pw.println("  }");
    }
    pw.println();
    if (members_.size() > 0) {
      for (MemberRec member : members_) {
        // Type and initializer are printed verbatim; the descriptor mapping of getInternalType
        // does not apply to the text form.
        pw.println("  public " + member.getType() + " " + member.getName() + (member.getInitializer() == null ? "" : " = " + member.getInitializer()) + ";");
      }
      pw.println();
    }
    pw.println("}");
  }

  /**
   * Writes a complete class file with each member as a public field and a single public no-arg
   * constructor; the stream is flushed, not closed. An unsupported member type or initializer
   * throws while strings are collected, before any byte reaches the stream.
   */
  public void outputJavaClass(OutputStream os) throws IOException {
    DataOutputStream dos = new DataOutputStream(os);

    // Constant pool. First, identify all strings we need. The literal "Code" must be included (see JVM spec)
    List<String> stringsForPool = getAllStringsForConstantPool();
    // Then all structures we need
    Map<String, Integer> poolUtf8 = new HashMap<String, Integer>();
    // Each map goes from a lookup key (the string itself, a member name, or a method name such as
    // "<init>") to the 1-based pool index of that entry; outputJavaClassConstantPool fills them.
    Map<String, Integer> poolClassInfo = new HashMap<String, Integer>();
    Map<String, Integer> poolStringInfo = new HashMap<String, Integer>();
    Map<String, Integer> poolNameAndType = new HashMap<String, Integer>();
    Map<String, Integer> poolFieldRef = new HashMap<String, Integer>();
    Map<String, Integer> poolMethodRef = new HashMap<String, Integer>();

    // These members get LinkedList creation code in the constructor, and codeLen below counts 11
    // bytes for each.
    final MemberRec[] membersWithInitializers = getMembersWithInitializers();

    // Magic number
    dos.writeInt(0xCAFEBABE);

    // Version: minor 0, major 48
    dos.writeShort(0);
    // Major version 48 is the Java 1.4 class file format.
    dos.writeShort(48);

    // Constant pool
    outputJavaClassConstantPool(dos, stringsForPool, poolUtf8, poolClassInfo, poolStringInfo, poolNameAndType, poolFieldRef, poolMethodRef);

    // Flag bits for class (public, abstract) (ACC_PUBLIC = 0x0001, ACC_ABSTRACT = 0x0400):
    dos.writeShort(0x0001 | (abstractClass_ ? 0x0400 : 0));

    // Index of this class in constant pool
    dos.writeShort(poolClassInfo.get(internalClassName_));

    // Index of super class in constant pool
    dos.writeShort(poolClassInfo.get(internalParentClassName_));

    // Number of implemented interfaces
    dos.writeShort(0);

    // Number of fields:
    dos.writeShort(members_.size());

    // Field order follows members_; each name and descriptor string was already placed in the pool
    // by getAllStringsForConstantPool.
    for (MemberRec member : members_) {
      dos.writeShort(1); // Access flags; constant 1 is ACC_PUBLIC
      dos.writeShort(poolUtf8.get(member.getName()));
      dos.writeShort(poolUtf8.get(member.getInternalType()));
      dos.writeShort(0); // Zero attributes
    }

    // Number of methods:
    dos.writeShort(1);

    // Constructor
    dos.writeShort(1); // Access flags; constant 1 is ACC_PUBLIC
    dos.writeShort(poolUtf8.get("<init>")); // Name
    dos.writeShort(poolUtf8.get("()V")); // Type is void constructor
    dos.writeShort(1); // Number of attributes; Code is the only one
    {
      // Attribute of method: code
      dos.writeShort(poolUtf8.get("Code")); // Name of attribute (code)
      // One byte for the final return plus 4 for aload_0 and invokespecial of the super
      // constructor.
      int codeLen = 1 + 4; // Code for first part, length
      if (parentClass_ != null || baseXmetaClass_) {
        // Code for the setClassName and setClassPackageNsUri calls (7 bytes each)
        codeLen += 10;
        // Each call is aload_0 (1), ldc_w (3) and invokevirtual (3), so the two calls add 14
        // bytes, split here as 10 plus 4.
        codeLen += 4;
      }
      // Per initialized member: aload_0 (1), new (3), dup (1), invokespecial (3) and putfield (3)
      // make 11 bytes. For example, a subclass with two collection members gives 5 + 14 + 22 = 41.
      codeLen += 11 * membersWithInitializers.length;
      // Attribute body length: max_stack and max_locals (2 bytes each) plus code_length (4) make
      // 8, then the code, then exception_table_length and the attribute count (2 each) make 4; for
      // codeLen 41 this gives 53.
      int attrLen = 8 + codeLen + 4;
      dos.writeInt(attrLen);

      // The initializer sequence reaches three slots: this, the new LinkedList and its duplicate.
      dos.writeShort(3); // Maximum stack depth
      // Only local 0, which holds this, is used.
      dos.writeShort(1); // Maximum local variables

      // Code!
      dos.writeInt(codeLen);
      // this.super();
      dos.write(42); // ALOAD_0; Load local variable 0 (this)
      dos.write(183); // INVOKESPECIAL; Invoke instance method; special handling for superclass, private, and instance initialization method invocations

      // Methodref to the superclass's ()V constructor, so the superclass must have a no-arg
      // constructor.
      dos.writeShort(poolMethodRef.get("<init>"));

      // Initializers
      for (MemberRec member : membersWithInitializers) {
        dos.write(42); // ALOAD_0; Load local variable 0 (this)
        dos.write(187); // NEW; create new object
        dos.writeShort(poolClassInfo.get("java/util/LinkedList"));
        dos.write(89); // DUP; Duplicate the top operand stack value
        dos.write(183); // INVOKESPECIAL; Invoke instance method; special handling for superclass, private, and instance initialization method invocations
        // The LinkedList constructor ref reuses the same "<init>" ()V NameAndType as the super
        // call, and is keyed by class name to keep it apart from it.
        dos.writeShort(poolMethodRef.get("java/util/LinkedList"));
        dos.write(181); // PUTFIELD; Set field in object
        // Fieldref keyed by member name and owned by this class; fields are set only after super()
        // has returned, in members_ order.
        dos.writeShort(poolFieldRef.get(member.getName()));
      }
      if (parentClass_ != null || baseXmetaClass_) {
        // ALOAD_0 is the number zero; index into LocalVarTable of Constructor Method
        dos.write(42); // ALOAD_0; Load local variable 0 (this)
        // LDC_W takes a 2-byte index, so the constant works at any pool index, while plain LDC
        // only reaches indexes up to 255.
        dos.write(19); // LDC_W; push constant from constant pool
        dos.writeShort(poolStringInfo.get(className_));            // unchangeable for this PJavaClassGenerator
        dos.write(182); // INVOKEVIRTUAL
        // The Methodref names this class as owner; the generated class declares no setClassName,
        // so invokevirtual resolves it through the superclass chain.
        dos.writeShort(poolMethodRef.get("setClassName"));

        dos.write(42); // ALOAD_0; Load local variable 0 (this)
        dos.write(19); // LDC_W; push constant from constant pool
        dos.writeShort(poolStringInfo.get(modelNsUriContext_));    // unchangeable for this PJavaClassGenerator
        dos.write(182); // INVOKEVIRTUAL
        dos.writeShort(poolMethodRef.get("setClassPackageNsUri"));
      }
      // Return
      dos.write(177); // Constant for 'return'
      dos.writeShort(0); // Exception table length
      dos.writeShort(0); // Number of attributes of the code attribute
    }
    dos.writeShort(0); // Number of attributes at class level


    // Only flushes; the caller keeps ownership of os and closes it.
    dos.flush();
  }

  /**
   * Collects each UTF-8 constant once through a HashSet and returns them sorted, so pool order and
   * output bytes do not depend on hash iteration order. A string that serves several roles, such
   * as className_ when it has no package, takes one entry. It also validates members, because
   * getInternalType and the initializer check throw here.
   */
  private List<String> getAllStringsForConstantPool() {
    Collection<String> strs = new HashSet<String>();
    strs.add(className_);
    strs.add(modelNsUriContext_);
    strs.add(internalClassName_);
    strs.add(internalParentClassName_);
    // Per JVM spec, Code tag must be UTF-8 in constant pool
    strs.add("Code");
    // Constructor strings
    strs.add("<init>");
    strs.add("()V");
    if (parentClass_ != null || baseXmetaClass_) {
      strs.add("setClassName");
      strs.add("setClassPackageNsUri");
    }

    // Setter descriptor, added even when no setter refs are written; poolSize counts it through
    // stringsForPool either way.
    strs.add("(Ljava/lang/String;)V");

    for (MemberRec member : members_) {
      strs.add(member.getName());
      strs.add(member.getInternalType());
      if (member.getInitializer() != null) {
        // The only accepted initializer text; it adds the LinkedList class name that the Class and
        // Methodref entries need.
        if ("new java.util.LinkedList()".equals(member.getInitializer())) {
          strs.add("java/util/LinkedList");
        }
        else {
          throw new RuntimeException("Unexpected initializer " + member.getInitializer() + " for " + className_ + "." + member.getName());
        }
      }
    }

    List<String> result = new ArrayList<String>(strs);
    Collections.sort(result);
    return result;
  }

  /**
   * Returns a filtered copy in members_ order; both writers call it separately and get the same
   * array as long as members_ is unchanged.
   */
  private MemberRec[] getMembersWithInitializers() {
    List<MemberRec> recs = new ArrayList<MemberRec>();
    for (MemberRec member : members_) {
      if (member.getInitializer() != null) {
        recs.add(member);
      }
    }
    return recs.toArray(new MemberRec[recs.size()]);
  }

  /**
   * Writes constant_pool_count and every entry in a fixed order: UTF-8, String, Class,
   * NameAndType, Fieldref, Methodref. The order matters because each later entry looks up earlier
   * indexes in the maps it is filling.
   */
  private void outputJavaClassConstantPool(DataOutputStream dos, 
    List<String> stringsForPool, 
    Map<String, Integer> poolUtf8, Map<String, Integer> poolClassInfo, Map<String, Integer> poolStringInfo, Map<String, Integer> poolNameAndType, 
    Map<String, Integer> poolFieldRef, Map<String, Integer> poolMethodRef) throws IOException {
    final MemberRec[] membersWithInitializers = getMembersWithInitializers();

    // Compute sum of all this
    int poolSize = stringsForPool.size();
    if (parentClass_ != null || baseXmetaClass_) {
      poolSize += 2;
    }
    poolSize += 2 + (membersWithInitializers.length > 0 ? 1 : 0);
    poolSize += 1 + (parentClass_ == null && !baseXmetaClass_ ? 0 : 2) + membersWithInitializers.length;
    poolSize += membersWithInitializers.length;
    poolSize += 1 + (parentClass_ == null && !baseXmetaClass_ ? 0 : 2) + (membersWithInitializers.length > 0 ? 1 : 0);
    // constant_pool_count is one more than the entry count because indexes start at 1; no long or
    // double entries take double slots here.
    dos.writeShort(poolSize + 1);
    int poolIdx = 1;
    for (int i = 0; i < stringsForPool.size(); i++) {
      String str = stringsForPool.get(i);
      dos.write(1); // Constant pool tag
      // writeUTF emits a 2-byte length then modified UTF-8, matching the CONSTANT_Utf8 layout, and
      // throws UTFDataFormatException for strings longer than 65535 encoded bytes.
      dos.writeUTF(str);
      poolUtf8.put(str, poolIdx++);
    }
    if (parentClass_ != null || baseXmetaClass_) {
      // Tag 8 is CONSTANT_String, pointing at the UTF-8 entry holding the text.
      dos.write(8);
      dos.writeShort(poolUtf8.get(className_));
      poolStringInfo.put(className_, poolIdx++);
      dos.write(8);
      dos.writeShort(poolUtf8.get(modelNsUriContext_));
      poolStringInfo.put(modelNsUriContext_, poolIdx++);
    }
    // Tag 7 is CONSTANT_Class, pointing at the internal class name.
    dos.write(7);
    dos.writeShort(poolUtf8.get(internalClassName_));
    poolClassInfo.put(internalClassName_, poolIdx++);
    dos.write(7);
    dos.writeShort(poolUtf8.get(internalParentClassName_));
    poolClassInfo.put(internalParentClassName_, poolIdx++);
    if (membersWithInitializers.length > 0) {
      dos.write(7);
      dos.writeShort(poolUtf8.get("java/util/LinkedList"));
      poolClassInfo.put("java/util/LinkedList", poolIdx++);
    }
    // Tag 12 is NameAndType: name index, then descriptor index.
    dos.write(12);
    dos.writeShort(poolUtf8.get("<init>"));
    dos.writeShort(poolUtf8.get("()V"));
    poolNameAndType.put("<init>", poolIdx++);
    if (parentClass_ != null || baseXmetaClass_) {
      dos.write(12);
      dos.writeShort(poolUtf8.get("setClassName"));
      dos.writeShort(poolUtf8.get("(Ljava/lang/String;)V"));
      poolNameAndType.put("setClassName", poolIdx++);
      dos.write(12);
      dos.writeShort(poolUtf8.get("setClassPackageNsUri"));
      dos.writeShort(poolUtf8.get("(Ljava/lang/String;)V"));
      poolNameAndType.put("setClassPackageNsUri", poolIdx++);
    }
    for (MemberRec rec : membersWithInitializers) {
      dos.write(12);
      dos.writeShort(poolUtf8.get(rec.getName()));
      // A field's NameAndType uses the member's descriptor, e.g. "Ljava/util/Collection;".
      dos.writeShort(poolUtf8.get(rec.getInternalType()));
      poolNameAndType.put(rec.getName(), poolIdx++);
    }
    for (MemberRec rec : membersWithInitializers) {
      // Tag 9 is Fieldref: owning class index, then NameAndType index.
      dos.write(9);
      dos.writeShort(poolClassInfo.get(internalClassName_));
      dos.writeShort(poolNameAndType.get(rec.getName()));
      poolFieldRef.put(rec.getName(), poolIdx++);
    }
    if (parentClass_ != null || baseXmetaClass_) {
      // Tag 10 is Methodref, laid out like a Fieldref.
      dos.write(10);
      dos.writeShort(poolClassInfo.get(internalClassName_));
      dos.writeShort(poolNameAndType.get("setClassName"));
      poolMethodRef.put("setClassName", poolIdx++);
      dos.write(10);
      dos.writeShort(poolClassInfo.get(internalClassName_));
      dos.writeShort(poolNameAndType.get("setClassPackageNsUri"));
      poolMethodRef.put("setClassPackageNsUri", poolIdx++);
    }
    dos.write(10);
    dos.writeShort(poolClassInfo.get(internalParentClassName_));
    dos.writeShort(poolNameAndType.get("<init>"));
    poolMethodRef.put("<init>", poolIdx++);
    if (membersWithInitializers.length > 0) {
      dos.write(10);
      dos.writeShort(poolClassInfo.get("java/util/LinkedList"));
      dos.writeShort(poolNameAndType.get("<init>"));
      poolMethodRef.put("java/util/LinkedList", poolIdx++);
    }
  }
}
