/*
 * Expands YAML merge keys in a mapping node into one flat list of key/value tuples, where the
 * mapping's own keys win over merged ones and earlier merge sources win over later ones. flatten
 * splits the tuples into ordinary entries and merge entries, then appends each merged mapping's
 * entries through filter, which skips scalar keys already seen. Subclasses supply asMappingNode to
 * turn each merge value into a MappingNode. The pass repeats while any pulled-in mapping reports
 * isMerged, so nested merges are expanded on the next round.
 */
package org.yaml.snakeyaml.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;

public abstract class MergeUtils {

    /**
     * Keeps every tuple whose key is non-scalar, or scalar and not in expectedKeys, and returns
     * the kept scalar keys separately. expectedKeys is not updated here, so two tuples with the
     * same key in one source are both kept.
     */
    private Tuple<List<NodeTuple>, Set<String>> filter(List<NodeTuple> tuples, Set<String> expectedKeys) {
        List<NodeTuple> filtered = new ArrayList<>(tuples.size());
        Set<String> foundKeys = new HashSet<>(tuples.size());
        Iterator<NodeTuple> it = tuples.iterator();
        while (it.hasNext()) {
            NodeTuple nodeTuple = it.next();
            Node keyNode = nodeTuple.getKeyNode();
            if (!(keyNode instanceof ScalarNode)) {
                filtered.add(nodeTuple);
                continue;
            }

            String key = ((ScalarNode) keyNode).getValue();
            if (!expectedKeys.contains(key)) {
                filtered.add(nodeTuple);
                foundKeys.add(key);
            }
        }

        return new Tuple<List<NodeTuple>, Set<String>>(filtered, foundKeys);
    }

    /**
     * Flatten mapping nodes into a single list
     *
     * @param node - the starting node
     * @return the tuples with the merge keys replaced by the merged entries
     */
    public List<NodeTuple> flatten(MappingNode node) {
        List<NodeTuple> tuples = node.getValue();
        List<NodeTuple> filtered = tuples;

        boolean done = false;
        while (!done) {
            Set<String> filteredKeys = null;
            List<NodeTuple> merge = null;
            // Repeat as long as an already merged mapping was pulled in
            done = true;
            filtered = new ArrayList<NodeTuple>(tuples.size());
            filteredKeys = new HashSet<String>(tuples.size());
            merge = new ArrayList<NodeTuple>(2);
            for (NodeTuple value : tuples) {
                Node key = value.getKeyNode();
                // Merge entries are recognised by tag, not by key text. They are set aside so they
                // are expanded only after all of the mapping's own keys are recorded.
                if (key.getTag().equals(Tag.MERGE)) {
                    merge.add(value);
                } else {
                    filtered.add(value);
                    if (key instanceof ScalarNode) {
                        filteredKeys.add(((ScalarNode) key).getValue());
                    }
                }
            }
            for (NodeTuple value : merge) {
                Node valueNode = value.getValueNode();
                if (valueNode instanceof SequenceNode) {
                    // A sequence value is merged element by element, in order. For {a: 1, <<: [{a:
                    // 2, b: 3}, {b: 4, c: 5}]} the result is a: 1, b: 3, c: 5.
                    for (Node subnode : ((SequenceNode) valueNode).getValue()) {
                        MappingNode mnode = asMappingNode(subnode);
                        done = done && !mnode.isMerged();
                        Tuple<List<NodeTuple>, Set<String>> tup = filter(

                                mnode.getValue(),
                                filteredKeys);
                        filtered.addAll(tup._1());
                        filteredKeys.addAll(tup._2());
                    }
                } else {
                    MappingNode mnode = asMappingNode(valueNode);
                    done = done && !mnode.isMerged();
                    Tuple<List<NodeTuple>, Set<String>> tup = filter(

                            mnode.getValue(),
                            filteredKeys);
                    filtered.addAll(tup._1());
                    filteredKeys.addAll(tup._2());
                }
            }

            // Another pass runs over the flattened list, where merge tuples carried in from the
            // merged mappings are expanded in turn.
            if (!done) {
                tuples = filtered;
            }
        }
        return filtered;
    }

    public abstract MappingNode asMappingNode(Node valueNode);


}
