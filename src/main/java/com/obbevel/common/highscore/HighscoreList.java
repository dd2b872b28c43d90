/*
 * Shows a remote highscore table as a list. Constructing the list creates a ScoreAdapter. The
 * adapter at once either starts a ScoreSyncThread behind a progress dialog or, with no network,
 * adds a single error row. The thread's reply comes back through a Handler on the constructing
 * thread: a non-null Document is parsed into ScoreEntry rows, a null one becomes the error row,
 * and the adapter then tells the list to redraw. Each row is a new RowView built from one
 * ScoreEntry, and it reads the owner's descriptionLabel at the moment the row is built.
 */
package com.obbevel.common.highscore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.common.AppResources;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HighscoreList extends ListView {

    /**
     * Prefix for the extra description line; null turns that line off for every row.
     */
    String descriptionLabel = null;

    public HighscoreList(Context context, String gameName,
                         String gameType, String userId, String descriptionLabel) {
        super(context);
        ScoreAdapter mAdapter = new ScoreAdapter(context, gameName, gameType, userId);
        setAdapter(mAdapter);
        this.descriptionLabel = descriptionLabel;
    }

    private class RowView extends LinearLayout {

        /**
         * Builds one row by inflating the highscores layout into itself; the name cell gets the
         * position and username, the record cell gets the value.
         */
        public RowView(Context context, String position, String username,
                       String value, boolean highlight, String description) {
            super(context);

            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(AppResources.LayoutIds.highscores, this);

            TextView name = (TextView) findViewById(AppResources.ViewIds.name);
            TextView record = (TextView) findViewById(AppResources.ViewIds.record);
            String nameTmp = "";
            // An empty position, as in the error and no-records placeholders, shows the username
            // text alone; otherwise it reads like "3.  name".
            if (!"".equals(position)) {
                nameTmp = position + ".  " + username;
            } else {
                nameTmp = username;
            }

            String descriptionTmp = description;

            // A trailing "+" is dropped only when it is the first "+" in the trimmed text: " 12+ "
            // becomes "12", while "1+2+" keeps both signs because indexOf finds the first one at
            // index 1.
            try {
                if (description != null) {
                    description = description.trim();
                    descriptionTmp = description;
                    if (description.length() > 0
                            && description.indexOf("+") == (description.length() - 1)) {
                        descriptionTmp = description.substring(0,
                                description.length() - 1);
                    }
                }
            } catch (Exception e) {

            }

            // The second line needs a label, a non-null description and a real position. Parsed
            // rows carry an empty string rather than null for a missing description, so they still
            // get "label " with nothing after it. Placeholder rows, with a null description and an
            // empty position, never get the line.
            if (descriptionLabel != null && descriptionTmp != null && !"".equals(position)) {
                nameTmp += "\n" + descriptionLabel + " " + descriptionTmp;
            }
            name.setText(nameTmp);

            record.setText(value);
            // Rows whose username carried selected="true" are drawn blue and bold; others keep the
            // layout's colours.
            if (highlight) {
                name.setTextColor(Color.BLUE);
                record.setTextColor(Color.BLUE);
                name.setTypeface(null, Typeface.BOLD);
                record.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    /**
     * Holder for one row's texts; highlighted stays false unless the five-argument constructor
     * sets it.
     */
    private class ScoreEntry {
        private boolean highlighted = false;
        String username;
        String value;
        String position;
        String description;

        public ScoreEntry(String position, String username, String value, String description) {
            this.position = position;
            this.username = username;
            this.value = value;
            this.description = description;
        }

        public ScoreEntry(String position, String username, String value, String description, boolean highlighted) {
            super();
            this.position = position;
            this.username = username;
            this.value = value;
            this.description = description;
            this.highlighted = highlighted;
        }

        public String getUsername() {
            return username;
        }

        public String getPosition() {
            return position;
        }

        public String getValue() {
            return value;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public String getDescription() {
            return description;
        }

    }

    /**
     * Adapter whose entries list is filled asynchronously and only appended to; the row count is
     * the list size.
     */
    public class ScoreAdapter extends BaseAdapter {
        private Context context;
        ArrayList<ScoreEntry> entries = new ArrayList<ScoreEntry>();

        public ScoreAdapter(Context context, String gameName,
                            String gameType, String userId) {
            this.context = context;
            fetchScores(gameName, gameType, userId);
        }

        private void fetchScores(String gameName,
                                 String gameType, String userId) {
            ScoreService scoreService = new ScoreService(userId, gameName, gameType);
            // The dialog is shown before the thread starts and dismissed first in the handler; a
            // failing dismiss is ignored so parsing and the redraw still run.
            if (isNetworkAvailable()) {
                final ProgressDialog dialog = ProgressDialog.show(context, "",
                        context.getResources().getString(AppResources.StringIds.wait_for_service_reply), true);
                // new Handler() binds to the looper of the current thread, so handleMessage and
                // the list update run on the thread that built the adapter, not on the worker
                // thread.
                ScoreSyncThread pt = new ScoreSyncThread(new Handler() {
                    public void handleMessage(Message msg) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                        if (msg.obj != null) {
                            Document document = (Document) msg.obj;
                            parseRecords(document);
                        } else {
                            addErrorEntry();
                        }
                        // Needed because entries changed after the list may already have asked for
                        // its count.
                        notifyDataSetChanged();
                    }
                }, scoreService);
                pt.start();
            } else {
                addErrorEntry();
            }
        }

        /**
         * A connection that is still being set up counts as available; no active network gives
         * false.
         */
        public boolean isNetworkAvailable() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }

        /**
         * Error placeholder: empty position and value, the message in the username slot and a null
         * description, so RowView shows just the message.
         */
        private void addErrorEntry() {
            ScoreEntry scoreEntry = new ScoreEntry("", context.getResources()
                    .getString(AppResources.StringIds.could_not_retrieve_scores), "", null);
            entries.add(scoreEntry);
        }

        /**
         * Turns each record element into a row, taking the first position, username, recordvalue
         * and description descendant of each. A child without text yields an empty string, and the
         * username is trimmed before storing.
         */
        private void parseRecords(Document document) {
            NodeList scoresList = document.getElementsByTagName("record");
            for (int i = 0; i < scoresList.getLength(); i++) {
                Node node = scoresList.item(i);
                if (node instanceof Element) {
                    NodeList positionList = ((Element) node).getElementsByTagName("position");
                    Node position = positionList.item(0);
                    String positionText = "";
                    if (position.getFirstChild() != null) {
                        positionText = position.getFirstChild().getNodeValue();
                    }
                    NodeList usernameList = ((Element) node).getElementsByTagName("username");
                    Node usernameNode = usernameList.item(0);
                    String username = "";
                    if (usernameNode != null && usernameNode.getFirstChild() != null) {
                        username = usernameNode.getFirstChild().getNodeValue();
                    }
                    Node selectedNode = usernameNode == null ? null : usernameNode.getAttributes().getNamedItem("selected");
                    // Boolean.parseBoolean accepts "true" in any letter case; a missing attribute
                    // or missing username element gives false.
                    boolean selected = selectedNode != null && Boolean.parseBoolean(selectedNode.getNodeValue());
                    NodeList recordValueList = ((Element) node).getElementsByTagName("recordvalue");
                    Node recordValueNode = recordValueList.item(0);
                    String recordValueNodeString = "";
                    if (recordValueNode.getFirstChild() != null) {
                        recordValueNodeString = recordValueNode.getFirstChild().getNodeValue();
                    }

                    NodeList descriptionList = ((Element) node).getElementsByTagName("description");
                    Node descriptionNode = descriptionList.item(0);
                    String descriptionNodeString = "";
                    if (descriptionNode != null && descriptionNode.getFirstChild() != null) {
                        descriptionNodeString = descriptionNode.getFirstChild().getNodeValue();
                    }

                    ScoreEntry score = new ScoreEntry(positionText, username.trim(), recordValueNodeString, descriptionNodeString, selected);
                    entries.add(score);
                }
            }
            // The check is on the whole list, so the "no records yet" row appears only when
            // nothing was added before and the document held no record element.
            if (entries.size() == 0) {
                ScoreEntry scoreEntry = new ScoreEntry("", context.getResources()
                        .getString(AppResources.StringIds.no_records_yet), "", null);
                entries.add(scoreEntry);
            }
        }


        public int getCount() {
            return entries.size();
        }

        /**
         * Returns the index itself, not the ScoreEntry.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is not reused; every call inflates a fresh RowView for the entry at that
         * index.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = new RowView(context, entries.get(position).getPosition(),
                    entries.get(position).getUsername(), entries.get(position)
                    .getValue(), entries.get(position).isHighlighted(),
                    entries.get(position).getDescription());
            return view;
        }

    }

}
