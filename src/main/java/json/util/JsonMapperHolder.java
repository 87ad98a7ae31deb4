/*
 * Holds one static ObjectMapper for any code that reads this field.
 */
package json.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapperHolder {
    public static final ObjectMapper mapper = new ObjectMapper();
}
