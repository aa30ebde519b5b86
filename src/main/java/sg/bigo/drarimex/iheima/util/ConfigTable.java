/*
 * Builds a country list with nested page groups from two raw text resources. create stores the
 * resource ids and calls load once. load gets countries from CountryManager and reads model lines
 * of three comma fields into PageGroups, and relation lines of four fields into ModelRelations.
 * Each PageGroup gets the relations with an equal page size. Each country then gets the PageGroups
 * whose page count equals its phone code parsed as an integer. Lines with any other field count
 * are skipped.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ConfigTable {
    private Context context;
    private int modelResId;
    private int relationResId;
    private List<Country> groups;
    private boolean useFallbackSource = true;

    public static ConfigTable create(Context context, int modelId, int relationId) {
        ConfigTable table = new ConfigTable();
        table.context = context;
        table.modelResId = modelId;
        table.relationResId = relationId;
        table.load();
        return table;
    }

    /**
     * Reads each line as UTF-8. A NullPointerException is caught and returns the lines read so
     * far, while an IOException propagates to the caller.
     */
    private static List<String> readLines(Context context, int resId) throws IOException {
        List<String> lines = new ArrayList<String>();
        try {
            InputStream is = context.getResources().openRawResource(resId);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            br.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lines;
    }

    private static String[] split(String regex, String str) {
        return str.split(regex);
    }

    private ConfigTable() {
    }

    public List<Country> getGroups() {
        return groups;
    }

    private void load() {
        try {
            if (useFallbackSource) {
                groups = CountryManager.getHotCountries(context);
            } else {
                groups = CountryManager.getCountries(context);
            }
            // Both resources are read here before the loop, so an IOException from either leaves
            // every country without a list, although groups is already set.
            List<PageGroup> models = loadModels();
            for (Country group : groups) {
                List<PageGroup> tmp = new ArrayList<PageGroup>();
                for (PageGroup model : models) {
                    // Example: a country with phoneCode "65" collects each PageGroup whose page
                    // count is 65; a non-integer code throws NumberFormatException, which is not
                    // caught.
                    if (model.getPageCount() == Integer.parseInt(group.phoneCode)) {
                        tmp.add(model);
                    }
                }
                group.setList(tmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private List<ModelRelation> loadRelations() throws IOException {
        List<String> lines = readLines(context, relationResId);
        List<ModelRelation> relations = new ArrayList<ModelRelation>();
        for (String line : lines) {
            String[] models = split(",", line);
            if (models.length == 4) {
                // Field 1 is the string and fields 0, 2 and 3 are integers; "7,x,20,3" gives
                // ModelRelation("x", 7, 20, 3).
                relations.add(new ModelRelation(models[1], Integer.parseInt(models[0]),
                        Integer.parseInt(models[2]), Integer.parseInt(models[3])));
            }
        }
        return relations;
    }

    private List<PageGroup> loadModels() throws IOException {
        List<String> lines = readLines(context, modelResId);
        List<PageGroup> models = new ArrayList<PageGroup>();
        for (String line : lines) {
            String[] pages = split(",", line);
            if (pages.length == 3) {
                // "4,name,12" gives PageGroup("name", 12, 4): field 1, then field 2, then field 0.
                models.add(new PageGroup(pages[1], Integer.parseInt(pages[2]), Integer
                        .parseInt(pages[0])));
            }
        }

        // Read after all models; each model gets a new list of relations matching its page size,
        // so one relation can sit in several models.
        List<ModelRelation> relations = loadRelations();
        for (PageGroup model : models) {
            List<ModelRelation> tmp = new ArrayList<ModelRelation>();
            for (ModelRelation relation : relations) {
                if (relation.getPageSize() == model.getPageSize()) {
                    tmp.add(relation);
                }
            }
            model.setItems(tmp);
        }
        return models;
    }
}
