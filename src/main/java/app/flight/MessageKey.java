/*
 * Parses a dotted key of the form "Msg.section.key" with an optional fourth variant part. For
 * example, "Msg.Gate.Change.Short" gives the section "Gate", the key "Change" and the variant
 * "Short". Fewer than three parts, or a different first part, gives null, and any parts after the
 * fourth are ignored.
 */
package app.flight;

public class MessageKey {
  
  public String section;
  
  public String key;
  
  public String variant;
  
  public static MessageKey parse(final String key) {

    final String[] allInfo = key.split("\\.");

    if (allInfo != null && allInfo.length > 2) {
      
      if ("Msg".equals(allInfo[0])) {
        
        MessageKey kData = new MessageKey();
        
        kData.section = allInfo[1];
        kData.key = allInfo[2];
        
        if (allInfo.length > 3) {
          kData.variant = allInfo[3];
        }
        
        return kData;
      }
    }
    
    return null;
  }

}
