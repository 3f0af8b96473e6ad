package com.ralnetia.eas.ralnetia.ui.dataprep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.ralnetia.api.dataprep.GenerationInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.LevelInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;

import java.util.ArrayList;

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
        level.setNumber(0);
        dim.getLevelInfoList().add(level);
        rules.getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList().add(dim);

        String xml = new DataPrepRulesObject().exportXml(rules, new ArrayList()).toString();
        DataPrepRulesObject in = new DataPrepRulesObject();
        in.importXml(xml);
        RulesObject back = in.getRulesObject();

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
}
