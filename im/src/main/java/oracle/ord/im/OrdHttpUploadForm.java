/*
 * Collects a multipart upload's fields into two name-keyed tables, one holding String arrays and
 * one holding OrdHttpUploadFile arrays, so a name can carry several values in arrival order. The
 * constructor seeds the string table from the servlet request's existing parameters. Parsing code
 * then appends with addString and addFile, and callers read values back through getters shaped
 * like the ServletRequest parameter methods. release drops both tables and releases every stored
 * file.
 */
package oracle.ord.im;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;

class OrdHttpUploadForm  {

  /**
   * Each request parameter name is copied once with its whole value array; a name whose values
   * come back null is skipped.
   */
  OrdHttpUploadForm(ServletRequest httpRequest)
  {
    Enumeration formNames = httpRequest.getParameterNames();
    if (formNames != null) {
      while (formNames.hasMoreElements()) {
        String formName = (String)formNames.nextElement();
        String values[] = httpRequest.getParameterValues(formName);
        if (values != null) {
          addStringArray(formName, values);
        }
      }
    }
  }
        
  /**
   * Appends by allocating an array one longer and copying into it, so adding k values to one name
   * costs O(k²) copies; e.g. existing {"a","b"} plus "c" becomes a new {"a","b","c"} that replaces
   * the old entry.
   */
  void addString(String name, String value)
  {
    String values[] = (String [])stringParams.get(name);
    if (values == null) {
      values = new String[1];
      values[0] = value;
      stringParams.put(name, values);
    }
    else {
      String newValues[] = new String[values.length + 1];    
      int n;        
      for (n = 0; n < values.length; n++) {
        newValues[n] = values[n];
      } 
      newValues[n] = value;
      stringParams.put(name, newValues);
    }
  }    

  /**
   * A name not yet present stores the given array itself rather than a copy; an existing name gets
   * each value appended one at a time through addString.
   */
  private void addStringArray(String name, String values[])
  {
    if (stringParams.containsKey(name)) {
      for (int i = 0; i < values.length; i++) {
        addString(name, values[i]);
      }
    }
    else {
      stringParams.put(name, values);
    }
  }

  /**
   * Uses the same grow-by-one append as addString but in the separate file table, so one name can
   * appear in both tables.
   */
  void addFile(String name, OrdHttpUploadFile file)
  {
    OrdHttpUploadFile values[] = (OrdHttpUploadFile [])fileParams.get(name);
    if (values == null) {
      values = new OrdHttpUploadFile[1];
      values[0] = file;
      fileParams.put(name, values);
    }
    else 
    {
      OrdHttpUploadFile newValues[] = new OrdHttpUploadFile[values.length + 1];
      int n;
      for (n = 0; n < values.length; n++) {
        newValues[n] = values[n];
      } 
      newValues[n] = file;
      fileParams.put(name, newValues);
    }
  }

  /**
   * Returns only the first value stored under the name, or null when the name is absent.
   */
  String getParameter(String name)
  {
    String param = null;
    String values[] = (String [])stringParams.get(name);
    if (values != null) {
      param = values[0];
    }
    return param;
  }

  String[] getParameterValues(String name)
  {
    return (String [])stringParams.get(name);
  }

  Enumeration getParameterNames()
  {
    return stringParams.keys();
  }

  OrdHttpUploadFile getFileParameter(String name)
  {
    OrdHttpUploadFile param = null;
    OrdHttpUploadFile values[] = (OrdHttpUploadFile [])fileParams.get(name);
    if (values != null) {
      param = values[0];
    }
    return param;
  }

  OrdHttpUploadFile[] getFileParameterValues(String name)
  {
    return (OrdHttpUploadFile [])fileParams.get(name);
  }

  Enumeration getFileParameterNames()
  {
    return fileParams.keys();
  }

  /**
   * Each file in every array is released and its slot cleared before the file table is dropped.
   */
  void release()
  {
    if (stringParams != null) {
      stringParams = null;
    }
    if (fileParams != null) {
      Enumeration fileValues = fileParams.elements();   
      while (fileValues.hasMoreElements()) {
        OrdHttpUploadFile values[] = (OrdHttpUploadFile [])fileValues.nextElement();   
        for (int n = 0; n < values.length; n++) {
          values[n].release();
          values[n] = null;
        }
      } 
      fileParams = null;
    }
  }

  private Hashtable stringParams = new Hashtable();

  private Hashtable fileParams = new Hashtable();

}
