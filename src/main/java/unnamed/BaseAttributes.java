package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * A collection of utility attribute getters.
 * 
 * Note that in order for namespace based attributes to be found 
 * on the dom elements the user must explicitly pass a parser that
 * is namespace aware in.  Obviously this class has no control over
 * that. 
 */
public abstract class BaseAttributes {
    
    /***********************************************************************
     * This is the revision ID string that will show up in object files.
     * It can be used to find out what revision of the code a particular
     * binary or .java file corresponds to.  Just do a strings on the binary,
     * and grep for revisionId.
     */
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/dataformat/BaseAttributes.java#1 $";

    public static final String idAttribute = "id";


    /**
     * DOM getAttribute returns "" for a missing attribute, so missing and empty both become null
     * here.
     */
    public static String getAttribute(Element e, String attName){
        String att = e.getAttribute(attName);
        if ("".equals(att)){
            att = null;
        }
        return att;
    }

    public static String getAttributeOrDefault(Element e, String attName, String def){
        String att = getAttribute(e, attName);
        if(att == null){
            att = def;
        }
        return att;
    }

    /**
     * The same empty-to-null mapping applies to the namespace lookup.
     */
    public static String getAttributeNS(Element e, String nameSpace, String attName){
        String att = e.getAttributeNS(nameSpace, attName);
        if ("".equals(att)){
            att = null;
        }
        return att;
    }

    /**
     * Handle attributes that represent integers or will be stored 
     * as integers.  Some SVG attributes claim to be integers when
     * in fact they may not be, so the value is parsed as a float
     * and rounded.
     */
    public static Integer getIntegerAttribute(Element e, String attName) 
        throws InvalidAttributeException
    {
        String att = getAttribute(e, attName);
        Integer integer = null;
        if (att != null){
            try{
                // "2.5" rounds to 3. Out-of-range floats saturate at the int limits instead of
                // failing.
                int intValue = Math.round(Float.parseFloat(att));
                integer = new Integer(intValue);
            }
            catch (NumberFormatException ex) {
                throw new InvalidAttributeException(ex.getMessage(),
                        attName, att);
            }
        }

        return integer;
    }
    
    /**
     * Returns the attribute as an int primitive, or defaultValue if it
     * is not set.  Throws on a bad format.
     */
    public static int getIntAttribute(Element e, String att, int defaultValue) 
        throws InvalidAttributeException
    {
        Integer intValue = getIntegerAttribute(e, att);  
        int toReturn = defaultValue;
        if (intValue != null){
            toReturn = intValue.intValue();
        }
        return toReturn;
    }

    /**
     * If attribute is not set or is set to "" then defaultValue is returned.
     */
    public static float getFloatAttribute(Element e, String attName, float defaultValue)
        throws InvalidAttributeException
    {
        String att = getAttribute(e, attName);
        return parseFloatAttribute(att, attName, defaultValue);
    }

    /**
     * A null att returns defaultValue. A value that is present but not a number throws rather than
     * falling back.
     */
    public static float parseFloatAttribute(String att, String attName, float defaultValue)
        throws InvalidAttributeException
    {
        float value = defaultValue;
        if (att != null){
            try{
                value = Float.parseFloat(att.trim());
            }
            catch (NumberFormatException ex) {
                throw new InvalidAttributeException(ex.getMessage(), attName, att);
            }
        }

        return value;
    }

    /**
     * Errors are reported under the local name, without the namespace.
     */
    public static float getFloatAttributeNS(Element e, String nsURI, String localName, float defaultValue)
        throws InvalidAttributeException
    {
        String att = getAttributeNS(e, nsURI, localName);
        float value = defaultValue;
        if(att != null){
            try{
                value = Float.parseFloat(att.trim());
            }
            catch (NumberFormatException ex) {
                throw new InvalidAttributeException(ex.getMessage(), localName, att);
            }
        }
        return value;
    }

    /**
     * Looks up one "name:value" entry in a delimited string, such as a style attribute. For
     * "fill:red;stroke:blue" with ";" and "stroke", it returns "blue".
     */
    public static String findAttributeValue(String attString, String delimiter, String attname){
        if (attString == null){
            return null;
        }
        
        String attValue = null;
        StringTokenizer st;
        
        attString = attString.trim();        
        st = new StringTokenizer(attString, delimiter, false);
        while (st.hasMoreTokens()){
            String token = st.nextToken().trim();
        
            // Tokens without a colon are skipped. The first matching name wins.
            int i = token.indexOf(':');
            if (i == -1){
                continue;
            }
        
            // The name and the value are trimmed, so "fill : red" matches "fill" and returns
            // "red".
            String attrName = token.substring(0, i).trim();
            if (attrName.equals(attname.trim())){
                String attrValue = token.substring(i + 1).trim();
                attValue = attrValue;
                break;
            }
            
        }
                
        return attValue;

    }


    /**
     * Keys are the qualified node names, so a prefixed attribute is stored as "xlink:href". A
     * later duplicate name overwrites an earlier one.
     */
    public static Hashtable getAttributeMap(Node node){
        Hashtable map = new Hashtable();
        NamedNodeMap nMap = node.getAttributes();
        
        for (int i = 0; i < nMap.getLength(); i++) {
            Node att = nMap.item(i);
            map.put(att.getNodeName(), att.getNodeValue());
        }
        
        return map;
        
    }    

    /**
     * Returns the value of the last text child node, or null if there is none.
     */
    public static final String getTextContent(Element e){
        String textContent = null;
        NodeList list = e.getChildNodes();
        if(list != null){
            for(int i = 0; i < list.getLength(); i++){
                Node n = list.item(i);
                // Only TEXT_NODE children count. CDATA sections are skipped, and the last text
                // node overwrites any earlier ones.
                if(n.getNodeType() == Node.TEXT_NODE){
                    textContent = n.getNodeValue();
                }
            }
        }
        return textContent;
    }
}
