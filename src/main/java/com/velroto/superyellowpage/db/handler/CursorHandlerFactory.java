/*
 * Hands out one shared instance per cursor-handler type, creating each lazily on its first
 * request. Each creator tests its static field, then tests it again while holding a lock before
 * constructing, so racing first calls do not both build an instance for that field. Because
 * callers get the same object back, any state a handler keeps, such as the row limit of
 * NecessaryLogsHandlerList, is shared by every user of the factory.
 */
package com.velroto.superyellowpage.db.handler;

public class CursorHandlerFactory {
    /**
     * One static slot per handler type; each stays null until its creator first runs, and after
     * that no code here reassigns it.
     */
    private static GrouponHandler grouponHandler;
    private static GrouponFindHandler grouponFindHandler;
    private static GrouponHandlerList grouponHandlerList;
    private static RecognizeHandler recognizeHandler;
    private static RecognizeFindHandler recognizeFindHandler;
    private static RecognizeHandlerList recognizeHandlerList;
    private static TagHandler markHandler;
    private static TagHandlerList markHandlerList;
    private static TagCatHandler signHandler;
    private static TagCatHandlerList signHandlerList;
    private static TelephoneHandler telephoneHandler;
    private static TelephoneFindHandler telephoneFindHandler;
    private static TelephoneHandlerList telephoneHandlerList;
    private static CustomFindHandler customFindHandler;
    private static CustomHandler customHandler;
    private static CustomHandlerList customHandlerList;
    
    /**
     * Cached handler for the memory-image table rows; built on demand like the rest.
     */
    private static MemoryImageHandler memoryImageHandler;
    
    private static DianPingHandler dianPingHandler;
    private static DianPingFindHandler dianPingFindHandler;
    
    /**
     * Shared list handler whose setNum limit stays in force for every caller, because the same
     * object is returned to all of them.
     */
    private static NecessaryLogsHandlerList necessaryLogsHandlerList;
    
    private static InterceptHandler interceptHandler;
    
    /**
     * The outer null test lets calls skip the lock once the instance exists; the inner test, run
     * under the lock, stops a thread that waited on the lock from building a second instance after
     * the first thread has finished.
     */
    public static CustomFindHandler createCustomFindHandler() {
        if (null == customFindHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == customFindHandler) {
                	customFindHandler = new CustomFindHandler();
                }
            }
        }

        return customFindHandler;
    }
    
    public static CustomHandler createCustomHandler() {
        if (null == customHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == customHandler) {
                	customHandler = new CustomHandler();
                }
            }
        }

        return customHandler;
    }
    
    /**
     * Returns the list variant, which reads every remaining row instead of just one.
     */
    public static CustomHandlerList createCustomHandlerList() {
        if (null == customHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == customHandlerList) {
                	customHandlerList = new CustomHandlerList();
                }
            }
        }

        return customHandlerList;
    }
    
    /**
     * The plain Groupon handler fills a full bean from one row, the Find variant below reads only
     * shop_id, and the List variant reads every remaining row.
     */
    public static GrouponHandler createGrouponHandler() {
        if (null == grouponHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == grouponHandler) {
                    grouponHandler = new GrouponHandler();
                }
            }
        }

        return grouponHandler;
    }
    
    public static GrouponFindHandler createGrouponFindHandler(){
    	  if (null == grouponFindHandler) {
              synchronized (CursorHandlerFactory.class) {
                  if (null == grouponFindHandler) {
              	grouponFindHandler = new GrouponFindHandler();
                  }
              }
          }
          return grouponFindHandler;
    }
    
    public static GrouponHandlerList createGrouponHandlerList() {
        if (null == grouponHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == grouponHandlerList) {
                    grouponHandlerList = new GrouponHandlerList();
                }
            }
        }

        return grouponHandlerList;
    }
    /**
     * Same lazy pattern for the handler that builds a MemoryImageBean from shop_id and old_image.
     */
    public static MemoryImageHandler createMemoryImageHandler() {
        if (null == memoryImageHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == memoryImageHandler) {
                	memoryImageHandler = new MemoryImageHandler();
                }
            }
        }

        return memoryImageHandler;
    }

    /**
     * Same lazy, double-checked pattern as the creators above, guarding its own field.
     */
    public static RecognizeFindHandler createRecognizeFindHandler() {
        if (null == recognizeFindHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == recognizeFindHandler) {
                	recognizeFindHandler = new RecognizeFindHandler();
                }
            }
        }

        return recognizeFindHandler;
    }
    
    public static RecognizeHandler createRecognizeHandler() {
        if (null == recognizeHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == recognizeHandler) {
                	recognizeHandler = new RecognizeHandler();
                }
            }
        }

        return recognizeHandler;
    }
    
    public static RecognizeHandlerList createRecognizeHandlerList() {
        if (null == recognizeHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == recognizeHandlerList) {
                   recognizeHandlerList = new RecognizeHandlerList();
                }
            }
        }

        return recognizeHandlerList;
    }
    
    public static TelephoneHandler createTelephoneHandler() {
        if (null == telephoneHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == telephoneHandler) {
                	telephoneHandler = new TelephoneHandler();
                }
            }
        }

        return telephoneHandler;
    }
    
    public static TelephoneFindHandler createTelephoneFindHandler() {
        if (null == telephoneFindHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == telephoneFindHandler) {
                	telephoneFindHandler = new TelephoneFindHandler();
                }
            }
        }

        return telephoneFindHandler;
    }
    
    /**
     * Same double-checked creation for the telephone list handler.
     */
    public static TelephoneHandlerList createtelephoneHandlerList() {
        if (null == telephoneHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == telephoneHandlerList) {
                	telephoneHandlerList = new TelephoneHandlerList();
                }
            }
        }

        return telephoneHandlerList;
    }
    
    public static TagHandlerList createMarkHanderList() {
        if (null == markHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == markHandlerList) {
                	markHandlerList = new TagHandlerList();
                }
            }
        }

        return markHandlerList;
    }
    
    /**
     * Locks on the String returned by getName() instead of the Class object that the other
     * creators lock on, so it does not contend with them; its two null checks still guard this one
     * field.
     */
    public static TagHandler createMarkHandler() {
        if (null == markHandler) {
            synchronized (CursorHandlerFactory.class.getName()) {
                if (null == markHandler) {
                	markHandler = new TagHandler();
                }
            }
        }

        return markHandler;
    }
    
    public static TagCatHandlerList createSignHandlerList() {
        if (null == signHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == signHandlerList) {
                	signHandlerList = new TagCatHandlerList();
                }
            }
        }

        return signHandlerList;
    }
    
    public static TagCatHandler createSignHandler() {
        if (null == signHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == signHandler) {
                	signHandler = new TagCatHandler();
                }
            }
        }

        return signHandler;
    }
    
    /**
     * The DianPing handler fills every review column of a Comments bean, while the Find variant
     * below reads only shop_id.
     */
    public static DianPingHandler createDianPingHandler() {
        if (null == dianPingHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == dianPingHandler) {
                	dianPingHandler = new DianPingHandler();
                }
            }
        }

        return dianPingHandler;
    }
    
    public static DianPingFindHandler createDianPingFindHandler() {
        if (null == dianPingFindHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == dianPingFindHandler) {
                	dianPingFindHandler = new DianPingFindHandler();
                }
            }
        }

        return dianPingFindHandler;
    }
    
    public static InterceptHandler createInterceptHandler() {
        if (null == interceptHandler) {
            synchronized (CursorHandlerFactory.class) {
                if (null == interceptHandler) {
                	interceptHandler = new InterceptHandler();
                }
            }
        }

        return interceptHandler;
    }
    
    /**
     * Returns the shared instance as it is, so a caller that needs a particular row limit has to
     * call setNum on it first, and that limit then stays for later callers.
     */
    public static NecessaryLogsHandlerList createNecessaryLogsHandlerList() {
        if (null == necessaryLogsHandlerList) {
            synchronized (CursorHandlerFactory.class) {
                if (null == necessaryLogsHandlerList) {
                	necessaryLogsHandlerList = new NecessaryLogsHandlerList();
                }
            }
        }

        return necessaryLogsHandlerList;
    }
    
}
