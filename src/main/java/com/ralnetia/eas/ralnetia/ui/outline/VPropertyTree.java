/*
 * Shows a representation's outline settings, generation names, level names and attribute
 * specifications as a fully expanded tree. When the tree's parent changes, hierarchyChanged finds
 * the enclosing OutlineFrame and passes its representation to setRepresentation. setRepresentation
 * builds a new root and model, fills them through populateModel, installs the model and expands
 * every node. Every populate method reads the representation field, which is always set to a
 * non-null value before they run. The tree is rebuilt only when a different representation
 * arrives.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.DefinedLevel;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.Settings;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.TreeUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultTreeModel;

/**
 * VPropertyTree is the tree used within VPropertyPane (property tree viewer).
 */
public class VPropertyTree extends PTree implements HierarchyListener {


    ////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    ////////////////////////////////////////////////////////////////////////////////////////

    /** Constructor */
    public VPropertyTree() {
        super();
        // Nothing is loaded here; content appears only once the tree is placed under an
        // OutlineFrame and the parent-change event fires.
        addHierarchyListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE
    ////////////////////////////////////////////////////////////////////////////////////////

    private PTreeNode createRootNode(ResourceBundle resource) {
        PTreeNode root;

        // createRootNode is only called from setRepresentation after the field has been set to a
        // non-null value, so the captioned root is the one built there.
        if (representation != null) {
            String propertyTreeCaption = ResourceUtilities.getStringSafely(resource, OUTLINE_PROPERTYTREE_CAPTION);

            root = new PTreeNode(propertyTreeCaption, propertyTreeCaption, true);
        } else {
            root = new PTreeNode(null, false, "");
        }

        return root;
    }

    private void populateOutlineInfo(ResourceBundle resource, Settings settings, PTreeNode root) {

        // A NullPointerException anywhere in this block, for example a null outline type or alias
        // table array, ends it quietly. Rows added before that point stay, so the info header can
        // show only some of its rows.
        try {
            PTreeNode infoRoot;
            PTreeLabel label;
            PTreeNode node;
            PTreeNode bucketNode;
            String caption;
            Boolean value = new Boolean(false);

            // Header:  Outline Information

            caption = ResourceUtilities.getStringSafely(resource, "OutlinePropertyTreeInfo");
            infoRoot = new PTreeNode(caption, caption, true);
            root.add(infoRoot);

            // Members Case Sensitive
            // Outline Type
            // Auto Configure Dimensions
            // Alias Tables

            // Members Case Sensitive

            value = new Boolean(settings.isCaseSensitive());
            // Boolean.toString gives the untranslated text "true" or "false" as the row's value.
            label = new PTreeLabel(value.toString());
            node = new PTreeLabelNode(label, false, ResourceUtilities.getStringSafely(resource, "CaseSensitiveMembers"));
            infoRoot.add(node);

            // Outline Type

            label = new PTreeLabel(settings.getOutlineType().toString());
            node = new PTreeLabelNode(label, false, ResourceUtilities.getStringSafely(resource, "OutlineType"));
            infoRoot.add(node);

            // Auto Configure Dimensions
            value = new Boolean(settings.isAutoConfigure());
            label = new PTreeLabel(value.toString());
            node = new PTreeLabelNode(label, false, ResourceUtilities.getStringSafely(resource, "AutoConfigureDimensions"));
            infoRoot.add(node);

            // Alias Tables
            caption = ResourceUtilities.getStringSafely(resource, "AliasTables");
            AliasTable[] aliasTables = settings.getAliasTables();
            // The header's flag is true only when at least one alias table exists, so an empty
            // list gives a header with no children.
            node = new PTreeNode(caption, caption, aliasTables.length != 0);
            infoRoot.add(node);
            for ( int i = 0; i < aliasTables.length; i++ ) {
                // Each child reuses the header caption as its first argument and shows the alias
                // table's name.
                bucketNode = new PTreeNode(caption, aliasTables[i].getName(), false);
                node.add(bucketNode);
            }
        } catch (NullPointerException msg) {
        }
    }

    /**
     * Groups generation entries under one node per dimension. Dimensions appear in the order of
     * their first entry, and entries keep their array order within each dimension. For example,
     * entries A/1, B/1, A/2 give A with "1 => name" and "2 => name", then B with "1 => name".
     */
    private void populateGenerationNames(ResourceBundle resource, PTreeNode root) {
        StringBuffer prefix = new StringBuffer();
        DefinedGeneration[] generations = representation.getOutlineModel().getGenerations();

        // Both a null array and an empty array produce a single "none" header instead of the
        // grouped list.
        if (generations == null || generations.length == 0) {
            // Header:  No Generation Names defined.
            String caption = ResourceUtilities.getStringSafely(resource, "OutlinePropertyGenerationNone");

            PTreeNode node = new PTreeNode(caption, caption, true);
            root.add(node);
        } else {
            // Header: Generation Names by
            String caption = ResourceUtilities.getStringSafely(resource, "OutlinePropertyGeneration");
            PTreeNode levelRoot = new PTreeNode(caption, caption, true);
            root.add(levelRoot);

            for (int i = 0; i < generations.length; i++) {
                if ( generations[i] != null ) {
                    String dimension = generations[i].getDimension();
                    PTreeNode dimensionNode = new PTreeNode(dimension, dimension, true);
                    levelRoot.add(dimensionNode);
                    // j starts at i so that the entry that opened the dimension is listed too.
                    // Every matching entry is set to null in the array returned by getGenerations,
                    // so later outer passes skip it and each dimension gets exactly one node.
                    for ( int j = i; j < generations.length; j++ ) {
                        if ( generations[j] != null && dimension.equals(generations[j].getDimension()) ) {
                            // One buffer is reused for every row, so it must be cleared before
                            // each entry is appended.
                            prefix.setLength(0);
                            prefix.append(generations[j].getNumber());
                            prefix.append(" => ");
                            // A row reads as number, arrow, name; for example, generation 3 named
                            // Quarter becomes "3 => Quarter".
                            prefix.append(generations[j].getName());
                            String str = prefix.toString();
                            PTreeNode node = new PTreeNode(str, str, false);
                            dimensionNode.add(node);
                            // prevent duplicates
                            generations[j] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same per-dimension grouping as populateGenerationNames, applied to level entries;
     * matched entries are likewise set to null in the array from getLevels.
     */
    private void populateLevelNames(ResourceBundle resource, PTreeNode root) {
        StringBuffer prefix = new StringBuffer();
        DefinedLevel[] levels = representation.getOutlineModel().getLevels();

        if (levels == null || levels.length == 0) {
            // Header:  No Level Names defined.
            String caption = ResourceUtilities.getStringSafely(resource, "OutlinePropertyLevelNone");

            PTreeNode node = new PTreeNode(caption, caption, true);
            root.add(node);
        } else {
            // Header: Level Names by
            String caption = ResourceUtilities.getStringSafely(resource, "OutlinePropertyLevel");
            PTreeNode levelRoot = new PTreeNode(caption, caption, true);
            root.add(levelRoot);

            for (int i = 0; i < levels.length; i++) {
                if ( levels[i] != null) {
                    String dimension = levels[i].getDimension();
                    PTreeNode dimensionNode = new PTreeNode(dimension, dimension, true);
                    levelRoot.add(dimensionNode);
                    for ( int j = i; j < levels.length; j++ ) {
                        // Matching is by exact dimension string, so two dimensions differing only
                        // in letter case get separate nodes.
                        if ( levels[j] != null && dimension.equals(levels[j].getDimension()) ) {
                            prefix.setLength(0);
                            prefix.append(levels[j].getNumber());
                            prefix.append(" => ");
                            prefix.append(levels[j].getName());
                            String str = prefix.toString();
                            PTreeNode node = new PTreeNode(str, str, false);
                            dimensionNode.add(node);
                            // prevent duplicates
                            levels[j] = null; 
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds three rows under the name-format header: the long-name source, the prefix or suffix
     * constructor and the delimiter, each shown through toString. Unlike populateOutlineInfo,
     * nothing here catches exceptions, so a null value propagates out through setRepresentation.
     */
    private void populateAttributeNameFormat(ResourceBundle resource, PTreeNode root) {
        String caption = ResourceUtilities.getStringSafely(resource, "AttributeNameFormat");
        PTreeNode node = new PTreeNode(caption, caption, true);
        PTreeLabel treeLabel;
        PTreeLabelNode child;

        root.add(node);

        // Attribute Name Format Labels:
        AttributeSpecs specs = representation.getAttributeSpecs();

        treeLabel = new PTreeLabel(specs.getLongNameSource().toString());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeNameValue");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getLongNameConstructor().toString());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeNamePrefixSuffix");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getLongNameDelimiter().toString());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeNameDelimiter");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);
    }

    private void populateAttributeCalculations(ResourceBundle resource, PTreeNode root) {
        String caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculations");
        PTreeNode node = new PTreeNode(caption, caption, true);
        PTreeLabel treeLabel;
        PTreeLabelNode child;

        root.add(node);

        // Attribute Calculation Labels:

        AttributeSpecs specs = representation.getAttributeSpecs();

        // The calculation dimension and the five member names below are passed to PTreeLabel as
        // they are, without toString.
        treeLabel = new PTreeLabel(specs.getCalculationDimension());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculationsDimension");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getSum());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculationsSumMember");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getCount());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculationsCountMember");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getMinimum());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculationsMinimumMember");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getMaximum());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculationsMaximumMember");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getAverage());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeCalculationsAverageMember");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);
    }

    private void populateAttributeBoolean(ResourceBundle resource, PTreeNode root) {
        String caption = ResourceUtilities.getStringSafely(resource, "AttributeBooleanMemberNames");
        PTreeNode node = new PTreeNode(caption, caption, true);
        PTreeLabel treeLabel;
        PTreeLabelNode child;

        root.add(node);

        // Attribute Boolean and Date Labels:

        AttributeSpecs specs = representation.getAttributeSpecs();

        // The true and false texts are used directly; only the date format below is turned into
        // text with toString.
        treeLabel = new PTreeLabel(specs.getTrueText());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeBooleanTrue");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getFalseText());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeBooleanFalse");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);

        treeLabel = new PTreeLabel(specs.getDateFormat().toString());
        caption = ResourceUtilities.getStringSafely(resource, "AttributeDateMemberNames");
        child = new PTreeLabelNode(treeLabel, false, caption);
        node.add(child);
    }

    /**
     * Unlike the other attribute sections, this adds a single label row directly under the
     * attribute header, with no sub-header of its own.
     */
    private void populateAttributeNumericRanges(ResourceBundle resource, PTreeNode root) {
        AttributeSpecs specs = representation.getAttributeSpecs();
        String caption = ResourceUtilities.getStringSafely(resource, "AttributeNumericRanges");
        PTreeLabel treeLabel = new PTreeLabel(specs.getBucketingType().toString());
        PTreeLabelNode child = new PTreeLabelNode(treeLabel, false, caption);
        root.add(child);
    }

    /**
     * Builds the attribute header and its four sections in a fixed order: name format,
     * calculations, boolean and date, then numeric ranges; that order is the order shown in the
     * tree.
     */
    private void populateAttributeSpecifications(ResourceBundle resource, PTreeNode root) {
        // Header:  Attribute Specifications
        String caption = ResourceUtilities.getStringSafely(resource, "OutlinePropertyAttribute");

        PTreeNode node = new PTreeNode(caption, caption, true);
        Boolean value = new Boolean(false);

        root.add(node);

        // Populate the Attribute Nodes

        populateAttributeNameFormat(resource, node);
        populateAttributeCalculations(resource, node);
        populateAttributeBoolean(resource, node);
        populateAttributeNumericRanges(resource, node);
    }

    /**
     * Nodes are added straight onto root, which the model already wraps; the order of the calls
     * sets the order of the top-level sections.
     */
    private void populateModel(DefaultTreeModel model, ResourceBundle resource, PTreeNode root) {
        if (representation != null) {
            // Outline Information
            populateOutlineInfo(resource, representation.getSettings(), root);

            // Generation Names
            populateGenerationNames(resource, root);

            // Level Names
            populateLevelNames(resource, root);

            // Attribute Specifications
            populateAttributeSpecifications(resource, root);
        }
    }

    /**
     * A null representation is ignored and the current tree stays. Passing the instance already
     * shown skips the rebuild. The field is assigned before createRootNode and the populate
     * methods run, because they read it.
     */
    private void setRepresentation(Representation representation) {
        if (representation != null) {
            if (this.representation != representation) {
                this.representation = representation;

                ResourceBundle resource = OutlineUtilities.getResourceBundle();
                PTreeNode root = createRootNode(resource);
                // The nodes are filled in after the model is created but before setModel, so no
                // tree-model events are needed for the additions.
                DefaultTreeModel model = new DefaultTreeModel(root);
                populateModel(model, resource, root);
                setModel(model);
                // Expansion runs after setModel so that it acts on the rows of the newly installed
                // model.
                TreeUtilities.expandAll(this, model, root);
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    // HierarchyListener METHODS
    ////////////////////////////////////////////////////////////////////////////////////////
    public void hierarchyChanged(HierarchyEvent event) {
        // Only react when the parent has changed
        if ((event.getID() == HierarchyEvent.HIERARCHY_CHANGED) && (event.getChangeFlags() == HierarchyEvent.PARENT_CHANGED)) {
            // The flags are compared with ==, not tested bit by bit, so only events whose flags
            // are exactly PARENT_CHANGED reach this point.
            OutlineFrame frame = OutlineFrame.locateFrameAncestor(this);

            // When no OutlineFrame encloses the tree, for example after it is removed, the current
            // representation and model are kept.
            if (frame != null) {
                setRepresentation(frame.getRepresentation());
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ////////////////////////////////////////////////////////////////////////////////////////
    private static String OUTLINE_PROPERTYTREE_CAPTION = "OutlinePropertyTreeCaption";

    /**
     * Set only by setRepresentation, and read by every populate method.
     */
    private Representation representation = null;
}
