/*
 * Splits one header line into a name, the value after the colon, and up to four
 * semicolon-separated entities such as form-data, name="x" and filename="y". Three constructors
 * accept a whole header String, a separate name and value, or raw bytes with a length. The first
 * and third share parseNameValue. Any constructor asked to parse entities fills parallel name and
 * value arrays indexed from 0, which getHeaderEntity and getHeaderEntityValue return.
 */
package oracle.ord.im;

class OrdMultipartHeader  {

  OrdMultipartHeader(String header, 
                     boolean parseEntities)
    throws OrdHttpUploadException
  {
    this.header = header;
    byte headerBytes[] = OrdMultipartUtil.stringToByteArray(header);
    parseNameValue(headerBytes, headerBytes.length, parseEntities);
  }

  /**
   * No colon search happens here: the header text is rebuilt as name, colon, space, value, and
   * entities are parsed from the value alone.
   */
  OrdMultipartHeader(String name, 
                     String value, 
                     boolean parseEntities)
  {
    this.header = name + ": " + value;
    this.headerName = name;
    this.headerValue = value;
    if (parseEntities) 
    {
      byte headerBytes[] = OrdMultipartUtil.stringToByteArray(value);
      int len = headerBytes.length;
      int start = 0;
      parseHeaderEntities(headerBytes, start, len);
    }
  }

  OrdMultipartHeader(byte bytesIn[], 
                     int nBytes, 
                     boolean parseEntities)
    throws OrdHttpUploadException
  {
    this.header = 
         OrdMultipartUtil.byteArrayToString(bytesIn, 0, nBytes);
    parseNameValue(bytesIn, nBytes, parseEntities);
  }

  /**
   * The name is everything before the first colon; with no colon, error 108 is thrown. Spaces
   * after the colon are skipped and the value runs to nBytes, so a value made only of spaces
   * leaves headerValue null.
   */
  private void parseNameValue(byte bytesIn[], 
                              int nBytes, 
                              boolean parseEntities)
    throws OrdHttpUploadException
  {
    int p;
    for (p = 0; p < nBytes; p++) {
      if (bytesIn[p] == COLON) {
        this.headerName = 
              OrdMultipartUtil.byteArrayToString(bytesIn, 0, p);
        break;
      }
    }
    if (this.headerName == null) {
      throw new OrdHttpUploadException(108, this.header);
    }
    for (p++; p < nBytes; p++) {
      if (bytesIn[p] == SPACE) {
        continue;
      }
      this.headerValue = 
           OrdMultipartUtil.byteArrayToString(bytesIn, p, nBytes - p);
      if (parseEntities) {
        parseHeaderEntities(bytesIn, p, nBytes);
      }
      break;
    }
  }

  /**
   * len is an end offset into headerBytes, not a count from start. Tracing form-data; name="f";
   * filename="a.txt" gives entity 0 form-data with no value, entity 1 name with value f, and
   * entity 2 filename with value a.txt. A quoted value ends at the next quote and the byte after
   * it is skipped as the separator; an unquoted value ends at the next semicolon or at the end
   * offset. Parsing stops after MAX_HEADER_ENTITIES entities or at the end offset.
   */
  private void parseHeaderEntities(byte headerBytes[], 
                                   int start, 
                                   int len)
  {
    int nextEntity = start;
    this.headerEntities = new String[MAX_HEADER_ENTITIES];
    this.headerEntityValues = new String[MAX_HEADER_ENTITIES];

    for (this.entityCount = 0; 
         this.entityCount < MAX_HEADER_ENTITIES; 
         this.entityCount++) 
    {
      int nameStart = -1;
      int nameLen = -1;
      int valueStart = -1;
      int valueLen = -1;
      int valueEnd = -1;
      nameStart = nextEntity;
      while (nextEntity < len) 
      {
        byte c = headerBytes[nextEntity];
        if (c == SEMI_COLON || c == EQUALS) 
        {
          nameLen = nextEntity;
          nextEntity++;
          if (c != SEMI_COLON) 
          {
            // An '=' at the very end of input is treated as an unquoted value that comes out
            // empty.
            byte closeChar = nextEntity < len ? headerBytes[nextEntity] : SEMI_COLON;
            if (closeChar == QUOTES) {
              nextEntity++;
            }
            else {
              closeChar = SEMI_COLON;
            }
            valueStart = nextEntity;
            while (nextEntity < len) {
              if (headerBytes[nextEntity] == closeChar) {
                valueEnd = nextEntity;
                nextEntity++;
                if (closeChar == QUOTES) {
                  nextEntity++;
                }
                break;
              }
              nextEntity++;
            }
          }
          break;
        }
        else {
          nextEntity++;
        }
      }
      if (nameStart >= 0) 
      {
        // No separator was found, so the name runs to the end offset.
        if (nameLen < 0){
          nameLen = len;
        }
        nameLen -= nameStart;
        this.headerEntities[this.entityCount] = 
             OrdMultipartUtil.byteArrayToString(headerBytes, nameStart, nameLen);
      }
      if (valueStart >= 0) 
      {
        if (valueEnd < 0) 
        {
          valueEnd = len;
        }
        valueLen = valueEnd - valueStart;
        this.headerEntityValues[this.entityCount] = 
            OrdMultipartUtil.byteArrayToString(headerBytes, valueStart, valueLen);
      }
      while (nextEntity < len && headerBytes[nextEntity] == SPACE) {
        nextEntity++;  // skip space(s)
      }
      if (nextEntity >= len) {
        break;   // end of line
      }
    }
  }

  String getHeaderName()
  {
    return this.headerName;
  }

  String getHeaderValue()
  {
    return this.headerValue;
  }

  String getHeader()
  {
    return this.header;
  }

  /**
   * Entries not filled by parsing are null, as is every entry when entities were not parsed.
   */
  String getHeaderEntity(int entityNum)
  {
    if (entityNum <= MAX_HEADER_ENTITIES) {
      return this.headerEntities[entityNum];
    }
    return null;
  }

  String getHeaderEntityValue(int entityNum)
  {
    if (entityNum <= MAX_HEADER_ENTITIES) {
      return this.headerEntityValues[entityNum];
    }
    return null;
  }

  private String header;

  private String headerName;

  private String headerValue;

  private int entityCount;

  private String headerEntities[] = new String[MAX_HEADER_ENTITIES];

  private String headerEntityValues[] = new String[MAX_HEADER_ENTITIES];

  private static final int MAX_HEADER_ENTITIES = 4;

  private static final int SPACE = 0x20;

  private static final int QUOTES = 0x22;

  private static final int EQUALS = 0x3D;

  private static final int COLON = 0x3A;

  private static final int SEMI_COLON = 0x3B;

}
