package utils;

import java.util.ArrayList;

import utils.exceptions.CustomExceptions;

/**
 * The game's pool of insult/comeback pairs. The two live lists are aligned by index: Start deals
 * a pair by removing the same index from both.
 */
public class InsultList {
    private static final String[][] PARELLES = {
        {"Tu loro habla mejor que tú.", "Será porque le enseñé yo, y a ti no te enseñó nadie."},
        {"Tu barco es tan lento que lo adelantan las tortugas.", "Esas mismas tortugas te dejaron atrás ayer."},
        {"Hueles a pescado de hace tres semanas.", "Es el perfume que dejaste en mi cubierta al huir."},
        {"Tu espada tiene más óxido que filo.", "El óxido me basta para cortar tus bravatas."},
        {"Tu tripulación te cambiaría por un puñado de galletas.", "La tuya ya te cambió por media galleta."},
        {"Con ese parche pareces un pirata de feria.", "Y tú sin él pareces un grumete asustado."},
        {"Tu mapa del tesoro lo dibujó un niño.", "Ese niño ha encontrado más oro que tú en toda tu vida."},
        {"Llevas el timón como si te fuera a morder.", "Mejor eso que chocar contra cada roca, como haces tú."},
        {"Tu risa espanta hasta a los tiburones.", "Entonces reiré cuando caigas al agua."},
        {"Tienes la puntería de un cangrejo borracho.", "Y aun así te he agujereado ese sombrero ridículo."},
        {"Tu pata de palo está llena de termitas.", "Se mudaron a tu cabeza, que está más hueca."},
        {"He visto gaviotas con más valor que tú.", "Serían las que te robaron el almuerzo sin que dijeras nada."},
        {"Tu cañón echa más humo que balas.", "Humo suficiente para que no veas por dónde te hundo."},
        {"Te mareas en un charco.", "Ese charco es el único mar que tú has conquistado."},
        {"Tu bandera da pena hasta a la armada.", "La armada sabe quién soy; de ti nadie ha oído hablar."},
        {"Tus botas llenan de barro toda la cubierta.", "Así sabrás por dónde pasé mientras tú fregabas."}
    };

    private final ArrayList<String> insults = new ArrayList<>();
    private final ArrayList<String> comebacks = new ArrayList<>();

    public InsultList() {
        for(String[] parella : PARELLES) {
            insults.add(parella[0]);
            comebacks.add(parella[1]);
        }
    }

    /**
     * Live list of the insults not dealt yet.
     */
    public ArrayList<String> getInsults() {
        return insults;
    }

    /**
     * Live list of the comebacks not dealt yet, aligned with getInsults.
     */
    public ArrayList<String> getComebacks() {
        return comebacks;
    }

    /**
     * The comeback that answers the insult, also for pairs already dealt out of the pool.
     */
    public String getResponse(String insult) throws CustomExceptions {
        for(String[] parella : PARELLES) {
            if(parella[0].equals(insult)) {
                return parella[1];
            }
        }
        throw new CustomExceptions("Insult desconegut: " + insult);
    }
}
