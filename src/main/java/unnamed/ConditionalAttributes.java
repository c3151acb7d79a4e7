/*
 * Stores name, description, href and namespace strings. Setting name, description or href also
 * marks that field as set through its flag, while namespace has no flag.
 */
package unnamed;

public class ConditionalAttributes implements ConditionalInterface
{
   private String name;
   private String description;
   private String href;
   private String namespace;

   //the *Set flags record which data members have been defined
   private boolean nameSet;
   private boolean descriptionSet;
   private boolean hrefSet;

   /**
    * Starts with every flagged field null and unset. Namespace stays at Java's default of null.
    */
   public ConditionalAttributes()
   {
      name = null;
      description = null;
      href = null;

      nameSet = false;
      descriptionSet = false;
      hrefSet = false;
   }

   public void setName( String p_name )
   {
      name = p_name;
      nameSet = true;
   }
    
   public void setDescription( String p_description )
   {
      description = p_description;
      descriptionSet = true;
   }

   public String getDescription()
   {
      return description;
   }

   public void setHref( String p_href )
   {
      href = p_href;
      hrefSet = true;
   }    

   public void setNamespace( String p_namespace )
   {
      namespace = p_namespace;
   }

   public String getNamespace()
   {
      return namespace;
   }
}
