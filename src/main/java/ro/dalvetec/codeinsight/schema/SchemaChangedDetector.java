package ro.dalvetec.codeinsight.schema;

import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

import ro.dalvetec.document.DocumentSource;

/**
 * A helper for SchemaManager detection
 */
public class SchemaChangedDetector {
    /**
     * Logger for this class.
     */
    private static Category log = 
        Category.getInstance("ro.dalvetec.codeinsight.xml.SchemaChangedDetector");

    /**
     * The length of text to be processed. This is the first part of document.
     * If there isn't an URL here schema cannot be detected.
     */
    private static final int MAX_TEXT_LENGTH = 1000;

    /**
     * The poll delay in miliseconds.
     */
    private static final int POLL_DELAY_MS = 2000;
    
    /**
     * Parser used to detect the changes in the document.
     */
    private XMLReader parser = null;

    /**
     * The editor which is handled by this detector.
     */
    private DocumentSource editor;

    /**
     * Loaded schema listeners.
     */
    private List listeners;

    /**
     * Detector state - stoped for break;
     */
    private boolean stopped;

    /**
     * Monitor thread.
     */
    private Thread monitorThread;

    /**
     * The text in the beggining of the document of the last sampling action.
     * This value should be used to determine if there were changes in the
     * document since the last sampling action. If there were no changes then 
     * parsing should not be done.
     */
    private String lastText;

    /**
     * Keeper for last schema url.
     * We should keep information about the last url and notify only when 
     * the schema url has changed.
     */
    private URL lastSchemaUrl = null;

    /**
     * Keeper for the namespace information detected.
     */
    private StringBuffer lastDetectedInfo = null;

    /**
     * Constructor.
     * @param editor the editor to monitor.
     */
    public SchemaChangedDetector(DocumentSource editor){
        // The one parser is shared by detectDoctypeUrl and detectSchemaLocation. Each call
        // installs its own resolver or handler before parsing, so the two calls must never
        // overlap.
        this.editor = editor;
        this.listeners = new Vector();
        this.stopped = false;
        this.parser = new SAXParser();
        this.lastDetectedInfo = new StringBuffer("");
    }

    /**
     * Start checking for document changes.
     */
    public synchronized void startMonitoring() {
        // A detector runs at most one polling thread. A second start while one is running does
        // nothing. stopMonitoring clears monitorThread, so monitoring can be started again later.
        if (monitorThread != null) {
            // Already monitoring
            return;
        }
        monitorThread = new ParseThread(this);
        // stopMonitoring leaves stopped set to true. It must be cleared before start, or the new
        // thread's loop would exit on its first check.
        stopped = false;
        monitorThread.start();
    }

    /**
     * Stop the detection of the schema changes.
     */
    public synchronized void stopMonitoring() {
        //
        // Abort the monitor thread.
        stopped = true;

        // stopped is already true here, so the loop ends at its next check even if the interrupt
        // flag is consumed elsewhere. join runs while this detector's monitor is held, so the
        // polling code must never need that monitor to finish.
        if (monitorThread != null) {
            try {
                //
                // Interupt the thread and wait for it to finish.
                monitorThread.interrupt();
                monitorThread.join();
            } catch (InterruptedException e){
                    // If the caller is interrupted while joining, monitorThread is still cleared
                    // below. The polling thread may still be running until it sees stopped.
                    log.error(e, e);
            }
            // 
            // Reset the monitor thread
            monitorThread = null;
        }
        
    }
    
    /**
     * Register a listener for the schema change.
     * @param nodeVisitor the listener to notify.
     */
    public void addListener( NodeVisitor nodeVisitor) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add( nodeVisitor ) ;
    }

    /**
     * Notify the listeners that a new schema has been loaded.
     * @param schemaManager Loaded schema manager.
     */
    protected void fireSchemaChanged( SchemaManager schemaManager ) {
        // Listeners are called in the order they were added, on the thread running pollEditorText.
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()){
            NodeVisitor current = (NodeVisitor)iterator.next();

            current.visit( schemaManager );
        }
    }
    
    /**
     * Detect doctype url.
     * @param text The text to parse.
     * @return the schema url found
     */
    URL detectDoctypeUrl(String text) {
        // A fresh resolver is created for each call, so getLastUsedDtd reflects only this parse.
        DTDEntityResolver resolver = new DTDEntityResolver( this );
        
        parser.setEntityResolver( resolver );
        
        try {
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler",
                                resolver );
            // Validation is off because only the DOCTYPE reference is wanted. A handler left on
            // the parser by detectSchemaLocation stays installed and still ends this parse at the
            // root start tag.
            parser.setFeature( "http://xml.org/sax/features/validation", 
                               false );
            
            InputSource source = new InputSource( new StringReader( text ) );
            
            // The system id is the editor URL, so relative DTD references resolve against the
            // document's location.
            source.setSystemId( editor.getUrl().toString() );
            
            if (log.isDebugEnabled()) {
                log.debug("Start parsing for: " + editor.getUrl().toString());
            }
            
            parser.parse( source );

            if (log.isDebugEnabled()) {
                log.debug("Parse ended.");
            }
        } catch (SAXParseException ex) {
        	if(log.isDebugEnabled()) {
        		log.debug(ex);
        	}
        } catch (SAXException ex) {
        	if(log.isDebugEnabled()) {
        		log.debug(ex);
        	}
        } catch (Exception ex) {
        	if(log.isDebugEnabled()) {
        		log.debug(ex);
        	}
        }
        
        return resolver.getLastUsedDtd();
    }

    /**
     * Detect schema location in document. This can be from schemaLocation or 
     * noNamespaceSchemaLocation.
     * @param text the text to parse 
     * @param namespaceInfo the namespace information
     * @return the schema location if a valid one was found, otherwise null.
     */
    URL detectSchemaLocation( String text, StringBuffer namespaceInfo ) {

        // A handler for the parser.
        SchemaLocationHandler handler = 
            new SchemaLocationHandler( this );
        
        try {
            // Avoid validation.
            parser.setFeature( "http://xml.org/sax/features/validation", 
                               false );
            
            // The entity resolver from the preceding detectDoctypeUrl call is left installed. Only
            // the content handler is replaced here.
            parser.setContentHandler( handler );
            
            InputSource source = new InputSource( new StringReader( text ) );
            
            source.setSystemId( editor.getUrl().toString() );
            
            // Parsing
            if (log.isDebugEnabled()) {
                log.debug("Start parsing for: " + editor.getUrl().toString());
            }

            parser.parse( source );

            if (log.isDebugEnabled()) {
                log.debug("Parse ended.");
            }
        } catch (SAXParseException ex) {
        	if(log.isDebugEnabled()) {
        		log.debug(ex);
        	}
        } catch (SAXException ex) {
        	if(log.isDebugEnabled()) {
        		log.debug(ex);
        	}
        } catch (Exception ex) {
        	if(log.isDebugEnabled()) {
        		log.debug(ex);
        	}
        }

        // Get the namespace information.
        namespaceInfo.delete( 0, namespaceInfo.length() );

        // namespaceInfo was emptied above, so it holds only this parse's prefix. An unprefixed
        // root leaves it empty.
        if (handler.getPrefix() != null) {
            namespaceInfo.append( handler.getPrefix() );
        }        

        // This is null when the root has neither schema attribute, or when the URL could not be
        // built.
        return handler.getSchemaUrl();
    }

    /**
     * Polling method. Verify if changes have been made to the document and 
     * trigger the parsing event if needed.
     */
    private void pollEditorText() {
        log.debug( "Starting monitoring." );

        // Each pass samples at most the first 1000 characters. A 250-character document is read
        // whole; for a 5000-character one, only characters 0 to 999 are read.
        while (!stopped) {
            // 
            // Get the document text. 
            int bufferSize = editor.getDocument().getLength();

            // 
            // Search just MAX_TEXT_LENGHT characters at most
            int actualLength = 
                (MAX_TEXT_LENGTH < bufferSize) ? MAX_TEXT_LENGTH : bufferSize;

            try {
                // The document can shrink between getLength and getText. The resulting
                // BadLocationException is logged below, and the next pass retries.
                String text = editor.getDocument().getText( 0, actualLength );

                // lastText is null on the first pass, so the first pass always parses. Edits past
                // the first 1000 characters never trigger a parse.
                if ( lastText != null && lastText.equals( text ) ) {
                    // 
                    // Nothing changed in the document text. Do nothing.
                } else {
                    // 
                    // Something changed in the document. Should parse.
                    URL url = detectDoctypeUrl( text );

                    // A resolved DOCTYPE takes precedence. Schema location attributes are only
                    // looked for when no DTD was found.
                    if ( url != null ) {
                        // 
                        // Found a doctype declaration.
                        // 
                        // If url is different from the last url found then
                        // signal a schema change.
                        if ( !url.equals( lastSchemaUrl ) ) {
                            // 
                            // First load the schema.
                            SchemaManager schemaManager = 
                                new DtdSchemaManager();
                            
                            // The schema is loaded before lastSchemaUrl changes and before
                            // listeners are told, so they always receive a loaded manager.
                            schemaManager.loadSchema( url ); 
                            // 
                            // The schema has to be set before sending the
                            // notifications.
                            lastSchemaUrl = url;

                            fireSchemaChanged( schemaManager );
                        }
                    } else {
                        // 
                        // Search for schema location info.
                        // First get the namespace info
                        StringBuffer detectedInfo = new StringBuffer();

                        URL detectedXSD = 
                            detectSchemaLocation( text, detectedInfo );

                        if ( (detectedXSD != null && 
                              !detectedXSD.equals( lastSchemaUrl )) ||
                             (detectedInfo != null && 
                              !detectedInfo.toString().equals(
                                  lastDetectedInfo.toString() ))
                            ) {
                            // A manager is created even without a schema URL; it then carries only
                            // the namespace prefix.
                            XMLSchemaManager schemaManager = 
                                new XMLSchemaManager();

                            if ( detectedXSD != null ) {
                                schemaManager.loadSchema( detectedXSD );
                            } else {
                                if (log.isDebugEnabled()) {
                                    log.debug(
                                     "No schema detected, detectedXSD is null");
                                } 
                            }

                            schemaManager.setNamespace( 
                                detectedInfo.toString() );
                            // 
                            // The schema has to be set before sending
                            // the notifications.
                            lastSchemaUrl = detectedXSD;
                            lastDetectedInfo = detectedInfo;
	
                            // lastSchemaUrl may become null here, so any later DOCTYPE or schema
                            // URL counts as a change.
                            fireSchemaChanged( schemaManager );
                        }
                    }

                    // lastText is updated only after a successful read, so a failed read is
                    // retried on the next pass.
                    lastText = text;
                }
            } catch ( BadLocationException ex ) {
                log.error( ex, ex );
            } 

            // 
            // Before going to sleep check if we were stoped.
            if ( Thread.interrupted() ) {
                // An interrupt that arrives during the pass ends the loop here without sleeping
                // first.
                if (log.isDebugEnabled()) {
                    log.debug("Was interrupted, breaking 2");
                }
                break;
            }
            
            // 
            // Delay the processing of the next document.
            try { 
                // An edit is picked up at most about two seconds plus one parse after it is made.
                Thread.sleep( POLL_DELAY_MS ); 
            } catch (InterruptedException e) {
                if (log.isDebugEnabled()) {
                    log.debug("Was interrupted, breaking 1");
                }
                break;
            } 
        }
    }
    
    /**
     * This runs the polling loop on the calling thread. It returns only after stopMonitoring or an
     * interrupt.
     */
    static void poll(final SchemaChangedDetector schemaChangedDetector){
        schemaChangedDetector.pollEditorText();
    }
    

    /**
     * This accessor is used by SchemaLocationHandler to share this logger.
     */
    static Category getLog() {
        return log;
    }

    /**
     * SchemaLocationHandler uses this to resolve relative schema locations against the editor URL.
     */
    static DocumentSource getEditor(final SchemaChangedDetector schemaChangedDetector){
        return schemaChangedDetector.editor;
    }
}
