/*
 * Jackson type token for a LinkedList of VersionRecord that keeps the generic element type
 * available at runtime.
 */
package app.debug.store;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.LinkedList;

public class VersionListType extends TypeReference<LinkedList<VersionRecord>> {
}
