/*
 * Mirrors a tracker's parameters and IO configuration in maps and sends commands by queuing them
 * for a ComandsManager. setCommunication must run first: it binds the manager to the shared queue
 * and registers three handlers. Communication calls these handlers from its listener thread to
 * fill the maps. connect then resets state, opens the port, queues the first requests and waits
 * for the queue to empty.
 */
package ua.lannolia.communication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentLinkedDeque;

import ua.lannolia.model.comands.ComandsManager;
import ua.lannolia.model.comands.GetVerComand;
import ua.lannolia.model.comands.ReadAllParamComand;
import ua.lannolia.model.comands.RqsIoCfgComand;
import ua.lannolia.model.comands.SetIoCfgComand;
import ua.lannolia.model.comands.SetParamComand;
import ua.lannolia.model.comands.TrakerComand;

public class DeviceJDBC {
  
  Communication communication;
  private Map<String, String> paramsMap = new HashMap<>();
  private Map<String, ParametrJDBC> parametrMap = new HashMap<>();
  private Map<Integer, CompositeSensorJDBC> compositeSensorMap = new HashMap<>();
  private ConcurrentLinkedDeque<TrakerComand> trakerComandsQueue = new ConcurrentLinkedDeque<>();
  
  private ComandsManager comandsManager;
  
  
  /** Попытка соединения с устройством.
   * <p>Вначале очищаем все мапы и очередь</p>
   * <p>запрашиваем у трекера основные данные и ждем, пока очередь комманд опустеет</p>
   * @throws TooManyListenersException
   * @throws InterruptedException
   * @throws IOException
   */
  public void connect(String password) throws TooManyListenersException, InterruptedException, IOException {
    // The maps and queue are cleared so that entries from an earlier session do not survive; the
    // replies to the requests below refill them.
    paramsMap.clear();
    parametrMap.clear();
    compositeSensorMap.clear();
    trakerComandsQueue.clear();
    
    communication.connect(password);
    writeComand(new GetVerComand());
    writeComand(new RqsIoCfgComand("255"));
    writeComand(new ReadAllParamComand());
    writeComand(new GetVerComand());
  
    // This is a busy-wait with an empty body. Nothing here removes commands, so it ends only when
    // another holder of the queue, such as the manager built in setCommunication, has taken them
    // all.
    while(!trakerComandsQueue.isEmpty()){
    
    }
 
  }
  public Communication getCommunication() {
    return communication;
  }
  public ConcurrentLinkedDeque<TrakerComand> getTrakerComandsQueue() {
    return trakerComandsQueue;
  }
  public void setCommunication(Communication communication) {
    this.communication = communication;
    // Only the first call builds the manager and registers the handlers. A later call replaces the
    // field, but the manager and handlers stay bound to the first Communication.
    if(comandsManager == null) {
      this.communication=communication;
      comandsManager = new ComandsManager(trakerComandsQueue, communication);
      communication.setShortMessageHandler(initParamValueReader());
      communication.setShortMessageHandler(initCompositeSensor());
      communication.setShortMessageHandler(initIOSave());
  
      try {
        comandsManager.read(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  // Сенсоры


  private ShortMessageHandler initParamValueReader(){
    return (message->{
      // For <0102 15> the id is 0102 and the value is 15, because the character after the four
      // digits is skipped. For <01021> the value is empty.
      if(message.matches("<\\d\\d\\d\\d.+>")) {
        String paramsId = message.substring(1, 5);
        String trekerParValue = message.substring(6, message.length() - 1);
        addParam(paramsId, trekerParValue);
      }
    });
  }
  private ShortMessageHandler initCompositeSensor(){
    return (message->{
      
      String str = message;
      if (str.matches("<IOInfo : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S*>")) {
  
        str = str.replace("<", "");
        str = str.replace(">", "");
        System.out.println(Thread.currentThread().getName()+": "+str);
        // Once the brackets are removed, index 0 holds IOInfo and indices 1 to 10 hold the values.
        // Indices 7 and 9 are not read, and a non-numeric value in a numeric slot throws
        // NumberFormatException.
        String[] masstr = str.split(" : ");
       
        int type = Integer.parseInt(masstr[1]);
        int ioId = Integer.parseInt(masstr[2]);
        String pgnmac = masstr[3];
        int offset = Integer.parseInt(masstr[4]);
        int length = Integer.parseInt(masstr[5]);
        int time = Integer.parseInt(masstr[6]);
        String ipsName = masstr[8];
        int globalID = Integer.parseInt(masstr[10]);
 
        // This replaces any earlier entry for the same ioId with a new, unchanged one.
        addCompositeSensor(type,ioId,pgnmac,offset,length,time,ipsName,globalID);
        
      }
    });
  }
  private ShortMessageHandler initIOSave(){
    return (message->{
      String str = message;
      if (str.matches("<IOSave :.+>")) {
        
        str = str.replace("<", "");
        str = str.replace(">", "");
        // The split is on a bare colon, so index 2 keeps its spaces. For <IOSave : a : 3> it is "
        // 3 ", which trims to 3.
        String[] masstr = str.split(":");
        int ioId= Integer.parseInt(masstr[2].trim());
        // For an ioId with no entry, get returns null and setChange throws NullPointerException.
        compositeSensorMap.get(ioId).setChange(false);
      }
    });
  }
  
  public void addCompositeSensor(int type, int ioId, String pgnmac, int offset, int length, int time,String ipsName, int globalID)  {
    System.out.println("compositeSensorMap add: "+ioId+" : "+pgnmac);
   compositeSensorMap.put(ioId, new CompositeSensorJDBC(type,ioId,pgnmac,offset,length,time,ipsName,globalID));}
  
  // Параметры
  public void addParam(String paramId, String value){
    paramsMap.put(paramId,value);
    // A repeated id replaces both entries, so comit no longer sees any edit made to the earlier
    // ParametrJDBC.
    parametrMap.put(paramId,new ParametrJDBC(paramId,value));
    System.out.println("paramsMap add: "+paramId+" : "+value);
  }
  
  /** Фиксируем параметры и сенсоры которые изменились и пишем их в трекер
   *
   */
  public void comit() {
    
    // Parameters are queued before sensors, with a pause after each one. After an interrupt the
    // flag is restored, so every later sleep throws at once and the rest are queued without
    // pauses.
    parametrMap.forEach((k,v) ->{
     if(v.isChange()){
       writeComand(new SetParamComand(v.getId(),v.getValue()));
       try {
         Thread.sleep(300);
       } catch (InterruptedException e) {
         e.printStackTrace();
         Thread.currentThread().interrupt();
       }
     }
    } );
  
    // The flag is not cleared here; the IOSave handler clears it. A sensor whose save is never
    // confirmed is therefore queued again by the next comit.
    compositeSensorMap.forEach((k,v) ->{
      if(v.isChange()){
        writeComand(new SetIoCfgComand(v.setiocfgCmd()));
      
        try {
          Thread.sleep(400);
        } catch (InterruptedException e) {
          e.printStackTrace();
          Thread.currentThread().interrupt();
        }
      
      
      }
    } );
    
  }
  
  public Map<String, ParametrJDBC> getParametrMap() {
    return parametrMap;
  }
  
  public Map<String, String> getParamsMap() {
    return paramsMap;
  }
  
  public Map<Integer, CompositeSensorJDBC> getCompositeSensorMap() {
    return compositeSensorMap;
  }
  
  /** Метод ставит в очередь на отправку в трекер комманду, если порт открыт
   *
   * @param message комманда из пакета трекер_комманд
   */
  public void writeComand(TrakerComand message)  {
    // If the port is closed, the command is dropped without any notice.
    if(communication.isOpen()){
      trakerComandsQueue.addLast(message);
    }
  }
  
  

  
}
