/*
 * Round-trips a rules object through DataPrepRulesObject's XML export and import, and checks that
 * the generation and level names of a dimension build, and the field list, come back unchanged.
 * Each test builds a RulesObject in memory and exports it with an empty list as the second
 * argument. It then parses the exported text into a separate DataPrepRulesObject and reads the
 * result back with getRulesObject.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.GenerationInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.LevelInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;

import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/**
 * The rules object crosses the wire whole on every open and save (ReadRulesObject,
 * SaveRulesObject) as DataPrepRulesObject XML; the generation and level names of a dimension
 * build (DPDimPropsGenLevelNamesPanel) must come back as they went.
 */
class RulesObjectXmlTest
{
    @Test
    void generationAndLevelNamesOfADimensionBuildSurviveTheWire() throws Exception
    {
        RulesObject rules = new RulesObject();

        OutlineUpdateInfo dim = new OutlineUpdateInfo();
        dim.setDimName("Product");
        GenerationInfo gen = new GenerationInfo();
        gen.setName("Family");
        gen.setNumber(Integer.parseInt("2"));
        dim.getGenerationInfoList().add(gen);
        LevelInfo level = new LevelInfo();
        level.setName("Sku");
        // A number of 0 is checked as well, so a level written as 0 must still read back as 0.
        level.setNumber(0);
        dim.getLevelInfoList().add(level);
        rules.getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList().add(dim);

        // toString gives the XML text that importXml reads below.
        String xml = new DataPrepRulesObject().exportXml(rules, new ArrayList()).toString();
        DataPrepRulesObject in = new DataPrepRulesObject();
        in.importXml(xml);
        RulesObject back = in.getRulesObject();

        // The lists are raw, hence the casts; index 0 is the one dimension that was added.
        OutlineUpdateInfo dimBack = (OutlineUpdateInfo) back.getGlobalInfoObject()
            .getDimBuildSettingsObject().getOutlineUpdateInfoList().get(0);
        assertEquals("Product", dimBack.getDimName());
        GenerationInfo genBack = (GenerationInfo) dimBack.getGenerationInfoList().get(0);
        assertEquals("Family", genBack.getName());
        assertEquals(2, genBack.getNumber());
        LevelInfo levelBack = (LevelInfo) dimBack.getLevelInfoList().get(0);
        assertEquals("Sku", levelBack.getName());
        assertEquals(0, levelBack.getNumber());
    }

    @Test
    void aFieldThatRejectsWithoutConditionsKeepsTheFieldsAfterIt() throws Exception
    {
        RulesObject rules = new RulesObject();
        FieldAttributeInfo rejecting = new FieldAttributeInfo();
        rejecting.setName("Market");
        // A field set to reject with no conditions attached; writing it must not drop or swallow
        // the field that follows it.
        rejecting.setRejectExists(true);
        FieldAttributeInfo next = new FieldAttributeInfo();
        next.setName("Sales");
        LinkedList fields = new LinkedList();
        fields.add(rejecting);
        fields.add(next);
        rules.setFieldAttributeInfoList(fields);
        // The field count matches the two entries in the list.
        rules.setNumFields((short) 2);

        DataPrepRulesObject in = new DataPrepRulesObject();
        in.importXml(new DataPrepRulesObject().exportXml(rules, new ArrayList()).toString());
        LinkedList back = in.getRulesObject().getFieldAttributeInfoList();
        // Both fields must come back, with Sales still in second place.
        assertEquals(2, back.size());
        assertEquals("Sales", ((FieldAttributeInfo) back.get(1)).getName());
    }
}
